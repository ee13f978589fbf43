/*
 * Shared stateless RxJava predicate that casts each value to String and keeps it when
 * PhoneCodeResendPresenter.isNonEmpty returns true.
 */
package app.phone;

import io.reactivex.functions.Predicate;

public final class NonEmptyFilter implements Predicate {
  public static final NonEmptyFilter INSTANCE = new NonEmptyFilter();

  private NonEmptyFilter() {
  }

  @Override
  public final boolean test(Object t) {
    return PhoneCodeResendPresenter.isNonEmpty((String) t);
  }
}
