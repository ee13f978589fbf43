/*
 * Looks up Throwable's suppression methods by reflection the first time they are needed. It offers
 * an overridable hook that attaches one exception to another as suppressed, and a factory that
 * returns a per-thread random source.
 */
package app.errors

import app.random.PerThreadRandom
import app.random.RandomSource
import java.lang.reflect.Method

open class ThrowableHelper {

    // Throwable's suppression methods, looked up by reflection.
    private object ThrowableMethods {

        /**
         * This is null when no public addSuppressed(Throwable) is found, and addSuppressed then
         * does nothing.
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java
        }

        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "getSuppressed"
        }

    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun getStrategy(): RandomSource {
        return PerThreadRandom()
    }

}
