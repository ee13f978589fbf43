package app.util.result

import app.flow.ErrorFactory
import app.flow.Result
import app.flow.ResultFactory

/**
 * A null input becomes an error carrying Unit. Anything else becomes an item.
 */
fun <A> fromNullable(obj: A?): Result<Unit, A> {
    return obj?.let(ResultFactory::ofItem) ?: ResultFactory.ofError(Unit)
}

/**
 * msg is called only when obj is null.
 */
fun <A> fromNullableWithMessage(obj: A?, msg: () -> String): Result<String, A> {
    return obj?.let(ResultFactory::ofItem) ?: ResultFactory.ofError(msg())
}

/**
 * This catches every Throwable, Errors included, and returns it wrapped instead of rethrowing.
 */
fun <R> catchAll(f: () -> R): Result<Throwable, R> {
    return try {
        ResultFactory.ofItem(f())
    } catch (e: Throwable) {
        ResultFactory.ofError(ErrorFactory.wrap(e))
    }
}
