package app.registration2

import app.auth4.TokenFactory
import app.content.ContentFactory
import app.personinfo.PersonInfoStore
import app.phone.EventPayload
import app.phone.RegisterState
import app.registration.data.RegistrationRepository
import app.registration.validation.NameResult
import app.registration.validation.NameValidator
import app.registration.validation.PasswordResult
import app.registration.validation.PasswordValidator
import token.TokenDataSource
import com.app.authorization.phone.model.Phone
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeSource

/**
 * All three calls are evaluated while this chain is built, so registerWithCode runs on every
 * register call, whatever the name and password are.
 */
class PhoneSignUpUseCase(
    private val tokenDataSource: TokenDataSource,
    private val personInfoRepository: PersonInfoStore,
    private val phoneRegisterRepository: RegistrationRepository,
    private val nameValidator: NameValidator,
    private val passwordValidator: PasswordValidator
) {

    fun register(
        phone: Phone,
        code: String,
        name: String,
        password: String
    ): Maybe<RegisterState> {
        return validateName(name)
            .switchIfEmpty(validatePassword(password))
            .switchIfEmpty(registerWithCode(phone, code, name, password))
    }

    private fun registerWithCode(
        phone: Phone,
        code: String,
        userName: String,
        password: String
    ): Maybe<RegisterState> {

        return phoneRegisterRepository.registerWithCode(
            phone, code, userName, password
        )
            .flatMapMaybe { mapResult(it) }
    }

    /**
     * On Success the tokens are saved before the person info, and no RegisterState value is
     * emitted. On Failure its error is passed on and nothing is stored.
     */
    private fun mapResult(result: EventPayload): MaybeSource<RegisterState> {

        // on success the tokens and the person info are stored and nothing is emitted
        val handleRegisterResult: MaybeSource<RegisterState> = when (result) {
            is EventPayload.Registered -> {
                val loginResponse = result.accountInfo
                tokenDataSource.saveTokens(TokenFactory.create(loginResponse.auth))
                personInfoRepository.savePersonInfo(ContentFactory.create(loginResponse.person))
                Maybe.empty<RegisterState>()
            }

            is EventPayload.State -> Maybe.just<RegisterState>(result.error)
        }
        return handleRegisterResult
    }


    /**
     * Each password result emits one RegisterState value. Only Valid calls emitter.onComplete() instead,
     * and a result not listed here does neither.
     */
    private fun checkPassword(
        password: String,
        emitter: MaybeEmitter<RegisterState>
    ) {
        val passwordRegisterResult = passwordValidator.validate(password)
        // PhoneNamePasswordFragment shows EmptyFieldState as "too short", InvalidCodeState as "too
        // long" and CodeExpiredState as "must not contain"; Empty and TooShort share the first.
        if (passwordRegisterResult == PasswordResult.InvalidFormat) {
            emitter.onSuccess(RegisterState.CodeExpiredState)
        } else if (passwordRegisterResult == PasswordResult.TooLong) {
            emitter.onSuccess(RegisterState.InvalidCodeState)
        } else if (passwordRegisterResult == PasswordResult.Empty || passwordRegisterResult == PasswordResult.TooShort) {
            emitter.onSuccess(RegisterState.EmptyFieldState)
        } else if (passwordRegisterResult == PasswordResult.Valid) {
            emitter.onComplete()
        }
    }





    private fun validateName(name: String): Maybe<RegisterState> {
        return Maybe.create<RegisterState> { e -> checkName(name, e) }
    }

    /**
     * Each name result emits one RegisterState value. Only Valid calls emitter.onComplete() instead, and a
     * result not listed here does neither.
     */
    private fun checkName(
        name: String,
        emitter: MaybeEmitter<RegisterState>
    ) {
        val nameRegisterResult = nameValidator.validate(name)
        // validate name; PhoneNamePasswordFragment shows ServerErrorState as "too short",
        // WeakPasswordState as "too long" and NameTakenState as "must not contain"
        if (nameRegisterResult == NameResult.Empty || nameRegisterResult == NameResult.TooShort) {
            emitter.onSuccess(RegisterState.ServerErrorState)
        } else if (nameRegisterResult == NameResult.TooLong) {
            emitter.onSuccess(RegisterState.WeakPasswordState)
        } else if (nameRegisterResult == NameResult.InvalidFormat) {
            emitter.onSuccess(RegisterState.NameTakenState)
        } else if (nameRegisterResult == NameResult.Valid) {
            emitter.onComplete()
        }
    }

    private fun validatePassword(password: String): Maybe<RegisterState> {
        return Maybe.create<RegisterState> { e -> checkPassword(password, e) }
    }

}
