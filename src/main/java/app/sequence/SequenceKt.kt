/*
 * Collects all Right values, or stops at the first Left.
 */
package app.sequence

import arrow.core.Either
import arrow.core.raise.either

fun <E, A> List<Either<E, A>>.sequence(): Either<E, List<A>> =
    either { this@sequence.bindAll() }
