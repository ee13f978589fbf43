package app.phone

import com.app.authorization.phone.model.Phone

/**
 * Outcome of checking a phone number: first the local rules (PhoneRegistrationInteractor), then
 * the server (GET auth/phone/validate, read by PersonPhoneRegistrationDataSource).
 */
sealed class PhoneRegistrationResult {

    /** HTTP 200: the server takes the number. */
    data class Registered(val phone: Phone) : PhoneRegistrationResult()

    /** Error code 9. */
    data class InvalidPhone(val phone: Phone) : PhoneRegistrationResult()

    /** Error code 27. */
    object AlreadyRegistered : PhoneRegistrationResult()

    /** Error code 32: an account already holds this number. */
    data class PhoneTaken(val phone: Phone) : PhoneRegistrationResult()

    /** Any other 422 error code. */
    object UnknownError : PhoneRegistrationResult()

    /** Nothing was typed. */
    object EmptyPhone : PhoneRegistrationResult()

    /** The number has not the digit count of the chosen country code. */
    data class InvalidLength(val length: Int) : PhoneRegistrationResult()

    /** The number holds other characters than digits. */
    object InvalidSymbols : PhoneRegistrationResult()
}
