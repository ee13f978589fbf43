/*
 * Binds a phone number by passing the request to AuthUseCase. When the result is Right, the
 * request's full phone number is copied into the stored person info before the same result is
 * emitted again; Left results pass through unchanged.
 */
package app.data

import app.api.model.PhoneBindRequest
import app.api.model.PhoneBindState
import app.auth.AuthUseCase
import app.auth3.fullPhoneNumber
import arrow.core.Either
import app.personinfo.PersonInfoStore
import io.reactivex.Single
import io.reactivex.SingleSource

class PhoneBindInteractor(
    private val personInfoRepository: PersonInfoStore,
    private val phoneBindRepository: AuthUseCase
) {
    fun bindPhone(request: PhoneBindRequest): Single<Either<PhoneBindState, Unit>> {
        return phoneBindRepository.authenticate(request).flatMap { onBindResult(request, it) }
    }

    // On success the bound phone number is written into the stored person info.
    private fun onBindResult(
        request: PhoneBindRequest,
        result: Either<PhoneBindState, Unit>
    ): SingleSource<Either<PhoneBindState, Unit>> {
        when {
            result is Either.Right -> {
                val success = result.value
                // The read and save run synchronously inside flatMap, on the thread where
                // authenticate emits its result.
                val currentInfo = personInfoRepository.getPersonInfo()
                personInfoRepository.savePersonInfo(
                    currentInfo.copy(
                        phone = request.phone.fullPhoneNumber()
                    )
                )
            }
            result is Either.Left -> {
                val error = result.value
            }
            else -> throw NoWhenBranchMatchedException()
        }
        // Both branches return the original Either, so callers still receive the error value.
        return Single.just(result)
    }
}
