/*
 * A singleton comparator that swaps its arguments to give descending order; reversing it returns
 * NaturalOrderComparator.
 */
package app.util.comparison

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrderComparator
    }
}
