/*
 * Extension that maps the left value of an Arrow Either.
 */
package app.either2

import arrow.core.Either

fun <A, B, C> Either<A, B>.mapLeft(f: (A) -> C): Either<C, B> {
    return this.mapLeft(f)
}
