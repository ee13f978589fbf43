/*
 * Applies a function held in context F to a value in F, with the function and the result deferred
 * through Eval.
 */
package app.functional;

import app.util.TypedMarker;
import kotlin.jvm.functions.Function1;

public interface Apply<F> {
    <A, B> arrow.core.Eval<TypedMarker<F, B>> ap(TypedMarker<? extends F, ? extends A> typedMarker, arrow.core.Eval<? extends TypedMarker<? extends F, ? extends Function1<? super A, ? extends B>>> deferred);
}
