package app.either

import arrow.core.Either
import app.flow.g_2
import app.util.TypedMarker
import app.flow.l_2
import app.flow.m_2

/**
 * Runs the block and returns Either: a normal result becomes Right, and a Left raised inside
 * becomes Left.
 */
object EagerEither {

    fun<E, A> runEager(block: suspend (u1.a_2<TypedMarker<Any, E>>) -> A): Either<E, A> {
        val runner = EagerRunner<E, A>()
        // Wraps the plain result as Right so success and a recovered Left share one Either type.
        val block1: suspend (u1.a_2<TypedMarker<Any, E>>) -> Either<E, A> = { Either.Right(block(it)) }
        return runner.f(block1) as Either<E, A>
    }

    class EagerRunner<E, A> : g_2<TypedMarker<Any, E>, A>() {
        /**
         * A Left ends the block by throwing m_2; recover below turns that back into Either.Left.
         */
        suspend override fun <B> TypedMarker<TypedMarker<Any, E>, B>.c(): B = when (val result = this as Either<E, B>) {
            is Either.Right -> l_2.a(result.d())
            is Either.Left -> throw m_2(result.d())
        }

        override fun m_2.recover(): TypedMarker<TypedMarker<Any, E>, A> = Either.Left(j() as E)
    }
}
