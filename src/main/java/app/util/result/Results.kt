package app.util.result

import arrow.core.Either
import app.flow.ResultFactory

/**
 * A null input becomes an error carrying Unit. Anything else becomes an item.
 */
fun <A> fromNullable(nullable: A?): Either<Unit, A> {
    return nullable?.let(ResultFactory::ofItem) ?: ResultFactory.ofError(Unit)
}

/**
 * msg is called only when nullable is null.
 */
fun <A> fromNullableWithMessage(nullable: A?, msg: () -> String): Either<String, A> {
    return nullable?.let(ResultFactory::ofItem) ?: ResultFactory.ofError(msg())
}

/**
 * The same as fromNullableWithMessage(this, msg), for callers that write it on the value.
 */
@JvmName("fromNullableWithMessageOf")
fun <A> A?.fromNullableWithMessage(msg: () -> String): Either<String, A> =
    fromNullableWithMessage(this, msg)

/**
 * This catches every Throwable, Errors included, and returns it wrapped instead of rethrowing.
 */
fun <R> catchAll(f: () -> R): Either<Throwable, R> {
    return try {
        ResultFactory.ofItem(f())
    } catch (e: Throwable) {
        ResultFactory.ofError(e)
    }
}
