/*
 * Sends a phone-binding request with the current access token and reports the outcome through an
 * RxJava Single. The request runs inside Single.create, so it is repeated for each subscriber. A
 * completed HTTP response is emitted as a success value, either Right(Unit) or Left(Idle). A
 * thrown request error becomes onError.
 */
package com.app.authorization.data

import app.api.model.PhoneBindRequest
import app.api.model.PhoneBindRequestJson
import app.api.model.PhoneBindState
import app.auth.AuthUseCase
import app.network.PhoneApi
import token.TokenDataSource
import app.util.result.catchAll
import arrow.core.Either
import arrow.core.raise.either
import io.reactivex.Single

class HttpPhoneBindRepository(
    private val api: PhoneApi,
    private val tokenDataSource: TokenDataSource
) : AuthUseCase {

    override fun authenticate(request: PhoneBindRequest): Single<Either<PhoneBindState, Unit>> {
        return Single.create { emitter ->
            // Runs eagerly; a thrown request error ends up on the left side of the result
            when (val result = either {
                val response = catchAll {
                    api.addPhone(
                        PhoneBindRequestJson.fromRequest(request),
                        tokenDataSource.getTokens().accessToken
                    ).execute()
                }.bind()
                // A non-2xx status such as 400 is not an error here: the inner Left(Idle) becomes
                // the outer Right's value.
                if (response.isSuccessful)
                    Either.Right(Unit)
                else
                    Either.Left(PhoneBindState.Idle)
            }) {
                is Either.Right -> {
                    emitter.onSuccess(result.value)
                }
                is Either.Left -> if (!emitter.isDisposed()) {
                    emitter.onError(result.value)
                }
            }
        }
    }
}
