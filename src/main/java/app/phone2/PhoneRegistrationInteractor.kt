/*
 * Checks a phone number against its country code on the device and turns each local failure
 * straight into a registration result, so only numbers that pass are handed on to the registration
 * data source. The validator runs inside the returned Single, so nothing is checked until a caller
 * subscribes.
 */
package app.phone2

import app.phone.PhoneRegistrationResult
import com.app.authorization.phone.model.PhoneCode
import app.registration.data.PersonPhoneRegistrationDataSource
import io.reactivex.Single
import app.registration.validation.PhoneResult
import app.registration.validation.PhoneValidator

class PhoneRegistrationInteractor(
    private val phoneRegistrationDataSource: PersonPhoneRegistrationDataSource,
    private val phoneNumberValidator: PhoneValidator
) {

    fun validatePhone(phone: String, phoneCode: PhoneCode): Single<PhoneRegistrationResult> {
        // Calling the validator inside create defers it to subscription time and keeps it on
        // whatever scheduler the caller chooses.
        return Single.create<PhoneResult> { emitter ->
            emitter.onSuccess(phoneNumberValidator.validate(phone, phoneCode))
        }.flatMap { validationResult ->
            when (validationResult) {
                PhoneResult.Empty -> {
                    Single.just(PhoneRegistrationResult.EmptyPhone)
                }
                PhoneResult.InvalidLength -> {
                    // The expected length comes from the phone code, so the error result can
                    // report how many digits were required.
                    Single.just(PhoneRegistrationResult.InvalidLength(phoneCode.numberLength))
                }
                PhoneResult.InvalidFormat -> {
                    Single.just(PhoneRegistrationResult.InvalidSymbols)
                }
                is PhoneResult.Valid -> {
                    // Only this branch reaches the data source, and it passes the phone value
                    // returned by the validator rather than the raw input.
                    phoneRegistrationDataSource.validatePhone(validationResult.phone)
                }
            }
        }
    }

}
