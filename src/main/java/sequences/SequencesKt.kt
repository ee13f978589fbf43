package sequences

/**
 * Casts a sequence to a [ConsumeOnceSequence],
 * or wraps it in one so that it can be iterated at most once.
 */
internal fun <T> Sequence<T>.constrainOnce(): Sequence<T> =
    this as? ConsumeOnceSequence ?: ConsumeOnceSequence(this)

/**
 * Creates a [Sequence] instance from the specified [Iterator],
 * that iterates it at maximum one time.
 *
 * For more information, see [constrainOnce].
 */
internal fun <T> Iterator<T>.asSequence(): Sequence<T> = object : Sequence<T> {
    // Every call returns the same iterator, so a second pass would find it drained; constrainOnce
    // makes that throw instead.
    override fun iterator(): Iterator<T> = this@asSequence
}.constrainOnce()
