package app.functional;

import km.l_2;

/**
 * Adds pure, which lifts a plain value into F, and map on top of Apply.
 */
public interface Applicative<F> extends Apply<F> {
    <A> t1.a_2<F, A> pure(A value);

    <A, B> t1.a_2<F, B> map(t1.a_2<? extends F, ? extends A> typedMarker, l_2<? super A, ? extends B> function1);
}
