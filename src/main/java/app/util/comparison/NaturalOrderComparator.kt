/*
 * A singleton comparator that delegates to compareTo; reversed() returns the
 * ReverseOrderComparator singleton rather than a wrapper.
 */
package app.util.comparison

internal object NaturalOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return ReverseOrderComparator
    }
}
