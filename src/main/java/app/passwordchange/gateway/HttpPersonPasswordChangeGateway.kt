/*
 * Changes a phone user's password over HTTP and reports the outcome as a Single of Either.
 * changePassword only wraps the work in Single.create, so nothing is sent until subscription, and
 * each subscription sends the request again. The companion runs the blocking call on the
 * subscribing thread. A successful response becomes a success item, an error body with code 5
 * becomes InvalidPassword, and any other failure response becomes ServerError. A throwable raised
 * while calling is emitted as a Single error instead.
 */
package app.passwordchange.gateway

import app.either.EagerEither
import arrow.core.Either
import app.flow.ResultFactory
import app.network.PhoneApi
import app.util.result.catchAll
import auth.passwordchange.ChangeRequestBase
import auth.passwordchange.PasswordChangeBody
import auth.passwordchange.PasswordForPhoneChangeRequest
import auth.passwordchange.PasswordChangeError
import com.app.model.ErrorResponse
import token.TokenDataSource
import io.reactivex.Single
import io.reactivex.SingleEmitter

class HttpPersonPasswordChangeGateway(
    private val api: PhoneApi,
    private val tokenDataSource: TokenDataSource
) : PasswordChangeGateway {

    companion object {
        private fun emitSaveResult(
            request: ChangeRequestBase,
            gateway: HttpPersonPasswordChangeGateway,
            emitter: SingleEmitter<Either<PasswordChangeError, Unit>>
        ) {
            runSaveNewPassword(request, gateway, emitter)
        }

        private fun runSaveNewPassword(
            request: ChangeRequestBase,
            gateway: HttpPersonPasswordChangeGateway,
            emitter: SingleEmitter<Either<PasswordChangeError, Unit>>
        ) {
            // catchAll captures a throwable from building or executing the call, and bind then
            // ends the block early with that throwable as Left, skipping the response handling.
            val eagerEitherResult: Either<Throwable, Either<PasswordChangeError, Unit>> = EagerEither.runEager {
                val res = catchAll {
                    // Used as an expression, this when must cover every subtype of
                    // ChangeRequestBase, and it has one branch.
                    when (request) {
                        is PasswordForPhoneChangeRequest -> gateway.api
                            .changePassword(
                                PasswordChangeBody.create(request),
                                gateway.tokenDataSource.tokens.accessToken
                            )
                            .execute()
                    }
                }.bind()

                if (res.isSuccessful) {
                    return@runEager ResultFactory.ofItem(Unit)
                } else {

                    // A missing error body or one without a code leaves code null, which is not 5
                    // and so maps to ServerError.
                    val code = res
                        .errorBody()
                        ?.let { ErrorResponse.newInstance(it.string()) }
                        ?.code

                    return@runEager if (code == 5) {
                        ResultFactory.ofError(PasswordChangeError.InvalidPassword)
                    } else {
                        ResultFactory.ofError(PasswordChangeError.ServerError)
                    }
                }
            }
            when (eagerEitherResult) {
                is Either.Right -> emitter.onSuccess(eagerEitherResult.value)
                is Either.Left -> {
                    // Only errors are guarded against a disposed emitter; a Right is passed to
                    // onSuccess without this check.
                    if (!emitter.isDisposed()) emitter.onError(eagerEitherResult.value)
                }
            }
        }
    }

    override fun changePassword(
        request: ChangeRequestBase
    ): Single<Either<PasswordChangeError, Unit>> =
        Single.create { emitSaveResult(request, this, it) }
}
