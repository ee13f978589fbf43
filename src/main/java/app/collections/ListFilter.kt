/*
 * Static helper that returns the elements of list accepted by predicate.
 */
package app.collections

object ListFilter {

    @JvmStatic
    fun <A> filter(list: List<A>, predicate: (A) -> Boolean): List<A> {
        return list.filter(predicate)
    }
}
