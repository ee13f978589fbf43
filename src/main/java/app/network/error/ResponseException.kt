/*
 * Failures a response can end in: network failure, empty response, or an unrecognised status code.
 */
package app.network.error

sealed class ResponseException : Exception() {
    object NetworkFailure : ResponseException()
    object EmptyResponse : ResponseException()
    data class UnknownResponseCode(val code: Int) : ResponseException()
}
