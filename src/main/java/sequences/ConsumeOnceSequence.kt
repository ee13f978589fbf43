package sequences

import java.util.concurrent.atomic.AtomicReference

/**
 * Limits consumption of [sequence] to a single iteration.
 *
 * @constructor Creates a sequence that returns values from the specified [sequence]
 *              and allows it to be iterated at maximum one time.
 *
 * @see constrainOnce
 */
internal class ConsumeOnceSequence<T>(sequence: Sequence<T>) : Sequence<T> {

    private val ref =
        AtomicReference<Sequence<T>?>(sequence)

    override fun iterator(): Iterator<T> {
        // getAndSet lets exactly one call win, even across threads; every later call finds null
        // and throws.
        val sequence = ref.getAndSet(
            null
        )
            ?: throw IllegalStateException(
                "This sequence can be consumed only once."
            )

        return sequence.iterator()
    }

}
