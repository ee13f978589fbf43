/*
 * Implementers define isEmpty only; isNotEmpty is its negation.
 */
package app.functional

import app.util.TypedMarker

interface Emptyable<F> {

    fun <A> isNotEmpty(value: TypedMarker<F, A>): Boolean {
        return !isEmpty(value);
    }

    fun <A> isEmpty(value: TypedMarker<F, A>): Boolean

}
