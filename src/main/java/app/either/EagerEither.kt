/*
 * Runs a Raise block through Arrow's either builder: raising gives Left, and returning normally
 * gives Right.
 */
package app.either

import arrow.core.Either
import arrow.core.raise.Raise
import arrow.core.raise.either

object EagerEither {

    fun<E, A> runEager(block: Raise<E>.() -> A): Either<E, A> = either(block)
}
