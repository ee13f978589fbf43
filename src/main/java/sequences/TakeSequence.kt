package sequences

/**
 * A sequence that returns values from the underlying [sequence]
 * with the first [count] elements skipped.
 *
 * Each iterator skips those elements on its own.
 */
internal class TakeSequence<T>
/**
 * Creates a sequence that skips the first [count] values of the given underlying [sequence].
 * The [count] value should be a non-negative number.
 */
constructor(private val sequence: Sequence<T>, private val count: Int) : Sequence<T>,
    DroppableSequence<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    // When the summed count overflows, wrap this sequence instead of merging the counts
    override fun drop(n: Int): Sequence<T> =
        (count + n).let { total -> if (total < 0) TakeSequence(this, n) else TakeSequence(sequence, total) }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private val iterator = sequence.iterator()
        // Each iterator keeps its own countdown, so every iteration skips the first count elements
        // afresh.
        private var left = count

        // Skipping waits until the first hasNext or next, so creating the iterator consumes
        // nothing from the source.
        private fun skip() {
            // Stops early when the source is shorter than count; next then throws from the source
            // iterator.
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left--
            }
        }

        override fun hasNext(): Boolean {
            skip()
            return iterator.hasNext()
        }

        override fun next(): T {
            skip()
            return iterator.next()
        }
    }
}
