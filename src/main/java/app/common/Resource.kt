package app.common

/**
 * The outcome of a load: the data when it arrived, else a message and/or the error that stopped
 * it. A Resource with neither data nor error means nothing was loaded (e.g. no page requested).
 */
class Resource<T>(
    val data: T? = null,
    val message: String? = null,
    val error: Throwable? = null
)
