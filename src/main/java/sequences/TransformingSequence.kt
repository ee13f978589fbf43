package sequences

/**
 * A sequence which returns the results of applying the given [transformer] function to the values in the underlying [sequence].
 */
internal class TransformingSequence<T, R>
/**
 * Creates a sequence which returns the results of applying the given [transformer] function to the values in the underlying [sequence].
 */
constructor(private val sequence: Sequence<T>, private val transformer: (T) -> R) :
    Sequence<R> {
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        // Each iteration opens a new source iterator and is as repeatable as the source.
        private val iterator = sequence.iterator()
        override fun next(): R {
            // transformer runs lazily, once per next call, again on each iteration, and never from
            // hasNext.
            return transformer(iterator.next())
        }

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }

}
