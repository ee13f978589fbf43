package app.data

import app.api.model.PhoneBindRequest
import app.api.model.PhoneBindState
import app.auth.AuthUseCase
import app.auth3.fullPhoneNumber
import app.flow.Result
import app.personinfo.PersonInfoStore
import io.reactivex.Single
import io.reactivex.SingleSource

class PhoneBindInteractor(
    private val personInfoRepository: PersonInfoStore,
    private val phoneBindRepository: AuthUseCase
) {
    fun bindPhone(request: PhoneBindRequest): Single<Result<PhoneBindState, Unit>> {
        // Every authentication result passes through onBindResult before it reaches callers.
        return phoneBindRepository.authenticate(request).flatMap { onBindResult(request, it) }
    }

    // On success the bound phone number is written into the stored person info.
    private fun onBindResult(
        request: PhoneBindRequest,
        result: Result<PhoneBindState, Unit>
    ): SingleSource<Result<PhoneBindState, Unit>> {
        when {
            result is Result.Success -> {
                val success = result.data
                // Copies the current info so only the phone field changes.
                val currentInfo = personInfoRepository.getPersonInfo()
                personInfoRepository.savePersonInfo(
                    currentInfo.copy(
                        phone = fullPhoneNumber(request.phone)
                    )
                )
            }
            // Errors leave stored person info untouched.
            result is Result.Error -> {
                val error = result.data
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // Both branches return the original result unchanged, so callers still see errors.
        return Single.just(result)
    }
}
