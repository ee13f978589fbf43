package sequences

/**
 * A sequence that can skip its first elements by returning a new sequence.
 */
internal interface DroppableSequence<T> : Sequence<T> {
    fun drop(n: Int): Sequence<T>
}
