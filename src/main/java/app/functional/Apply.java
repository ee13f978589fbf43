package app.functional;

import km.l_2;

/**
 * Base of Applicative; implementations supply ap for one type constructor F.
 */
public interface Apply<F> {
    <A, B> u1.d_2<t1.a_2<F, B>> ap(t1.a_2<? extends F, ? extends A> typedMarker, u1.d_2<? extends t1.a_2<? extends F, ? extends l_2<? super A, ? extends B>>> deferred);
}
