/*
 * Implementers supply filterMap, and filter is derived from it by turning each element that passes
 * into Some and each that fails into None, so what happens to the dropped elements depends on
 * filterMap.
 */
package app.functional

import arrow.core.None
import arrow.core.Option as Marker
import arrow.core.Some
import app.util.TypedMarker

interface Filterable<F> {

    fun <A> filter(value: TypedMarker<F, A>, predicate: (A) -> Boolean): TypedMarker<F, A> {
        return filterMap(value) { it: A ->
            if (predicate(it)) {
                Some(it)
            }
            else {
                None
            }
        }
    }

    fun <A, B> filterMap(value: TypedMarker<F, A>, f: (A) -> Marker<B>): TypedMarker<F, B>
}
