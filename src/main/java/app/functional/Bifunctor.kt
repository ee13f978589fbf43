/*
 * Declares bimap over a two-parameter type written as a nested TypedMarker, and derives mapLeft
 * from it by mapping the right side with identity.
 */
package app.functional

import app.flow.Identities.identity
import app.util.TypedMarker

interface Bifunctor<F> {

    fun <A, B, C, D> bimap(value: TypedMarker<TypedMarker<F, A>, B>, f: (A) -> C, g: (B) -> D): TypedMarker<TypedMarker<F, C>, D>

    fun <A, B, C> mapLeft(value: TypedMarker<TypedMarker<F, A>, B>, f: (A) -> C): TypedMarker<TypedMarker<F, C>, B> {
        return bimap(value,
            f,
            ::identity);
    }

}
