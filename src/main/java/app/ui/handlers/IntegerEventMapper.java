/*
 * Stateless RxJava function with one shared instance that maps each Integer to the result of
 * PlayerStatesKt.fromIndex; a non-Integer input fails the cast.
 */
package app.ui.handlers;

import io.reactivex.functions.Function;
import com.app.player.PlayerStatesKt;

public final class IntegerEventMapper implements Function {
    public static final IntegerEventMapper instance = new IntegerEventMapper();

    private IntegerEventMapper() {
    }

    @Override
    public final Object apply(Object index) {
        return PlayerStatesKt.fromIndex((Integer) index);
    }
}
