/*
 * Implementers supply traverse, while sequence is traverse with identity, turning an F of G values
 * into a G of an F. Extending Emptyable means isEmpty must also be provided.
 */
package app.functional

import app.flow.Identities.identity
import app.util.TypedMarker

interface Traversable<F> : Emptyable<F> {

    fun <G, A> sequence(value: TypedMarker<F, TypedMarker<G, A>>, applicative: Applicative<G>): TypedMarker<G, TypedMarker<F, A>> {
        return traverse(value, applicative, ::identity)
    }

    fun <G, A, B> traverse(
        value: TypedMarker<F, A>,
        applicative: Applicative<G>,
        f: (A) -> TypedMarker<G, B>
    ): TypedMarker<G, TypedMarker<F, B>>
}
