/*
 * Compares nullable values with nulls ordered first, and offers a typed accessor to one shared
 * natural-order comparator.
 */
package app.util.comparison

infix fun <T : Comparable<*>> T?.compareNullable(other: T?): Int {
    // This also covers the case where both are null.
    if (this === other) return 0
    if (this == null) return -1
    if (other == null) return 1

    return (this as Comparable<Any>).compareTo(other)
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrderComparator(): Comparator<T> {
    return NaturalOrderComparator as Comparator<T>
}
