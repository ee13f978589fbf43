/*
 * Sealed set of billing failures, each an Exception so it can be thrown or reported as an error;
 * only two variants carry data.
 */
package app.billing.error

sealed class BillingError : Exception() {

    data class UnknownError(
        val reason: Throwable? = null,
        private val msg: String? = null
    ) : BillingError()

    data class UnknownResponseCode(val code: Int) : BillingError()

    object NotSupportedError : BillingError()

    object TimeoutError : BillingError()

    object CancelledError : BillingError()

    object ServiceUnavailableError : BillingError()
}
