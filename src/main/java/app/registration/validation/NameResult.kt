/*
 * Possible outcomes of name validation, each a singleton without data.
 */
package app.registration.validation

sealed class NameResult {
    object Empty : NameResult()
    object Valid : NameResult()
    object InvalidFormat : NameResult()
    object TooShort : NameResult()
    object TooLong : NameResult()
}
