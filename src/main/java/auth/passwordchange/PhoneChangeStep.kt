/*
 * Singleton steps of a phone change flow: phone, code and password entry, then success, error,
 * timeout and cancel.
 */
package auth.passwordchange

sealed class PhoneChangeStep {
    object PhoneStep : PhoneChangeStep()
    object CodeStep : PhoneChangeStep()
    object PasswordStep : PhoneChangeStep()
    object SuccessStep : PhoneChangeStep()
    object ErrorStep : PhoneChangeStep()
    object TimeoutStep : PhoneChangeStep()
    object CancelStep : PhoneChangeStep()
}
