/*
 * Closed set of application failures, usable as exceptions; the unknown cases carry a cause, a
 * message or a response code.
 */
package app.errors2

sealed class AppError: Exception() {
    object NoConnection: AppError()
    object Unauthorized: AppError()
    object ServerUnavailable: AppError()
    data class UnknownError(val reason: Throwable? = null, val msg: String? = null): AppError()
    data class UnknownResponseCode(val code: Int): AppError()
}
