package app.list

import app.functional.Eq

open class MaybeEquality<T> constructor(private val valueEquality: Eq<in T>) : Eq<Maybe<out T>> {

    /**
     * Two ValueWrappers compare their values with valueEquality. NoOpListener and LoadingValue
     * match only themselves. A wrapper against anything else is false.
     */
    override fun Maybe<out T>.isEqual(b: Maybe<out T>): Boolean {
        if (this is ValueWrapper<*>) {
            if (b is ValueWrapper<*>) {
                return with(valueEquality) {
                    (this@isEqual as ValueWrapper<T>).value.isEqual((b as ValueWrapper<T>).value)
                }
            }
        } else {
            if (this == NoOpListener) {
                return b == NoOpListener
            }
            if (this == LoadingValue) {
                return b == LoadingValue
            }
            // Any other Maybe implementation throws here.
            throw NoWhenBranchMatchedException()
        }
        return false
    }

}
