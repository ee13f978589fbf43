package app.auth3

/**
 * The password that goes with a phone number when logging in, registering or changing it.
 */
data class PhoneVerification(val password: String)
