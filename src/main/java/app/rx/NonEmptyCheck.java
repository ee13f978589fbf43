/*
 * Stateless RxJava predicate shared through one static instance; it casts each value to String and
 * delegates to isNotEmptyQueryCallback.
 */
package app.rx;

import io.reactivex.functions.Predicate;

public final class NonEmptyCheck implements Predicate {

    public static final NonEmptyCheck instance = new NonEmptyCheck();

    private NonEmptyCheck() {
    }

    @Override
    public final boolean test(Object it) {
        return PlaylistDetailPresenter.isNotEmptyQueryCallback((String) it);
    }
}
