package app.auth3

/**
 * The code the user received by SMS, as typed.
 */
data class SmsCode(val value: String)
