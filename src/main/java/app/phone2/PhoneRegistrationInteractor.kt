package app.phone2

import checkresult.PhoneCheckResult
import com.app.authorization.phone.model.PhoneCode
import app.registration.data.PersonPhoneRegistrationDataSource
import io.reactivex.Single
import validation.PhoneNumberValidationResult
import app.registration.validation.PhoneValidator

class PhoneRegistrationInteractor(
    private val phoneRegistrationDataSource: PersonPhoneRegistrationDataSource,
    private val phoneNumberValidator: PhoneValidator
) {

    fun validatePhone(phone: String, phoneCode: PhoneCode): Single<PhoneCheckResult> {
        // Validation runs on subscription, not when this is called. Only a Valid result reaches
        // the data source; the other results are answered locally.
        return Single.create<PhoneNumberValidationResult> { emitter ->
            emitter.onSuccess(phoneNumberValidator.validate(phone, phoneCode))
        }.flatMap { validationResult ->
            when (validationResult) {
                PhoneNumberValidationResult.EmptyPhone -> {
                    Single.just(PhoneCheckResult.EmptyPhone)
                }
                PhoneNumberValidationResult.InvalidLength -> {
                    // The expected digit count comes from the selected phone code.
                    Single.just(PhoneCheckResult.InvalidLength(phoneCode.numberLength))
                }
                PhoneNumberValidationResult.InvalidSymbols -> {
                    Single.just(PhoneCheckResult.InvalidSymbols)
                }
                is PhoneNumberValidationResult.Valid -> {
                    phoneRegistrationDataSource.validatePhone(validationResult.phone)
                }
            }
        }
    }

}
