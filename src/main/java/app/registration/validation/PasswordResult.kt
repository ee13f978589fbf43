/*
 * Possible outcomes of password validation, each a singleton without data.
 */
package app.registration.validation

sealed class PasswordResult {
    object Empty : PasswordResult()
    object Valid : PasswordResult()
    object InvalidFormat : PasswordResult()
    object TooShort : PasswordResult()
    object TooLong : PasswordResult()
}
