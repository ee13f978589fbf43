/*
 * Compares two Maybe values. Wrapped values are compared with the given value equality, and the
 * NoOpListener and LoadingValue markers each equal only themselves.
 */
package app.list

import app.functional.Eq

open class MaybeEquality<T> constructor(private val valueEquality: Eq<in T>) : Eq<Maybe<out T>> {

    override fun isEqual(a: Maybe<out T>, b: Maybe<out T>): Boolean {
        if (a is ValueWrapper<*>) {
            if (b is ValueWrapper<*>) {
                return valueEquality.isEqual((a as ValueWrapper<T>).value, (b as ValueWrapper<T>).value)
            }
        } else {
            // Any other unwrapped a throws. A wrapped a with an unwrapped b falls through to
            // false.
            if (a == NoOpListener.instance) {
                return b == NoOpListener.instance
            }
            if (a == LoadingValue) {
                return b == LoadingValue
            }
            throw NoWhenBranchMatchedException()
        }
        return false
    }

}
