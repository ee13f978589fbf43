/*
 * Registers an account by phone number, verification code, name and password over HTTP, and
 * reports the outcome as an RxJava Single. registerWithCode wraps performRegister in
 * Single.create, so nothing is sent until subscription. performRegister builds the request with
 * the device id and current access token, runs the call inside catchAll and an EagerEither block,
 * and maps the response status to a payload or an error. Any Left, from catchAll or from the
 * mapped result, ends the block early through bind and reaches the emitter as an error.
 */
package la

import app.auth3.fullPhoneNumber
import com.app.authorization.phone.model.Phone
import app.clock.Clock
import app.either.EagerEither
import app.network.error.ResponseException
import app.network.PhoneApi
import org.json.JSONObject
import app.phone.EventPayload
import app.phone.RegisterState
import app.auth2.PhoneRegistrationRequest
import arrow.core.Either
import app.registration.data.RegistrationRepository
import app.flow.ResultFactory
import token.TokenDataSource
import app.util.result.catchAll
import io.reactivex.Single
import io.reactivex.SingleEmitter

class HttpPersonPhoneRegisterGateway(
    private val api: PhoneApi,
    private val tokenDataSource: TokenDataSource,
    private val deviceIdDataSource: Clock
): RegistrationRepository {

    companion object {
        /**
         * Values compared against error.code in a 422 response body; any other value maps to
         * IdleRegisterState.
         */
        private const val RESPONSE_ALREADY_REGISTERED = 5
        private const val RESPONSE_NAME_HAS_ALREADY_TAKEN = 4
        private const val RESPONSE_ANOTHER_ERROR = 27
        private const val RESPONSE_UNKNOWN_ERROR = 29
    }

    override fun registerWithCode(phone: Phone, code: String, name: String, password: String): Single<EventPayload> {
        // Single.create runs the lambda once per subscription, so each subscriber sends its own
        // registration request.
        return Single.create(registerSubscribe(phone, code, name, password))
    }

    private fun registerSubscribe(
        phone: Phone,
        code: String,
        name: String,
        password: String
    ): (SingleEmitter<EventPayload>) -> Unit = { emitter ->
        performRegister(phone, code, name, password, emitter)
    }

    private fun performRegister(phone: Phone, code: String, name: String, password: String, emitter: SingleEmitter<EventPayload>) {
        val eagerEither = EagerEither.runEager {
            val response = catchAll {
                val phoneNumber = phone.fullPhoneNumber()
                val request = PhoneRegistrationRequest(
                    phoneNumber = phoneNumber,
                    phoneVerificationCode = code,
                    userName = name,
                    password = password,
                    deviceId = deviceIdDataSource.getDeviceId()
                )
                // execute() is synchronous, so the request blocks whichever thread subscribes to
                // the Single.
                api.registerPhone(request, tokenDataSource.getTokens().accessToken).execute()
            }.bind()
            val result: Either<Throwable, EventPayload> = when {
                // A 422 is treated as a successful result carrying a RegisterState, not as an
                // error.
                response.code() == 200 ->
                    ResultFactory.ofItem(EventPayload.Registered(response.body()!!))
                response.code() == 422 -> {
                    // The error body carries the server's reason as {"error": {"code": ...}}
                    val string = response.errorBody()!!.string()
                    val code: Int = JSONObject(string).getJSONObject("error").getInt("code")
                    // For example, a body of {"error":{"code":4}} yields NameTakenState, while a
                    // code of 7 yields IdleRegisterState.
                    val registerState = when (code) {
                        RESPONSE_NAME_HAS_ALREADY_TAKEN ->
                            RegisterState.NameTakenState
                        RESPONSE_ALREADY_REGISTERED ->
                            RegisterState.RegisteredState
                        RESPONSE_ANOTHER_ERROR ->
                            RegisterState.NetworkErrorState
                        RESPONSE_UNKNOWN_ERROR ->
                            RegisterState.UnknownErrorState
                        else ->
                            RegisterState.IdleRegisterState
                    }
                    ResultFactory.ofItem(EventPayload.State(registerState))
                }
                // For example, status 503 gives EmptyResponse, while 404 gives
                // UnknownResponseCode(404).
                response.code() >= 500 ->
                    ResultFactory.ofError(ResponseException.EmptyResponse)
                else ->
                    ResultFactory.ofError(ResponseException.UnknownResponseCode(response.code()))
            }
            result.bind()
        }
        when (eagerEither) {
            is Either.Right -> emitter.onSuccess(eagerEither.value)
            // Errors are only delivered while the emitter is not disposed
            is Either.Left -> if (!emitter.isDisposed()) {
                emitter.onError(eagerEither.value)
            }
        }
    }

}
