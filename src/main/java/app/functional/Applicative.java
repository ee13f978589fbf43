/*
 * Adds to Apply pure, which lifts a plain value into context F, and map, which applies a function
 * to a contained value.
 */
package app.functional;

import app.util.TypedMarker;
import kotlin.jvm.functions.Function1;

public interface Applicative<F> extends Apply<F> {
    <A> TypedMarker<F, A> pure(A value);

    <A, B> TypedMarker<F, B> map(TypedMarker<? extends F, ? extends A> typedMarker, Function1<? super A, ? extends B> function1);
}
