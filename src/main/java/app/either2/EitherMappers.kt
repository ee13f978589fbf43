package app.either2

import app.util.a_2
import app.flow.b_2
import w1.c_2

private val bifunctorInstance: c_2 = object : c_2 {}

/**
 * Returns the one shared instance, so no new object is made per call.
 */
fun bifunctor(): c_2 = bifunctorInstance

fun <A, B, C> a_2<a_2<Any, A>, B>.mapLeft(f: (A) -> C): b_2<C, B> {
    return bifunctor().run { this@mapLeft.b(f) as b_2<C, B> }
}
