/*
 * Wraps four blocking PhoneApi requests (phone check, country code list, sending an SMS code and
 * checking it) in RxJava Singles. Each public method creates a Single whose subscribe body calls a
 * companion runner and passes the data source in, so the runner can reach api, tokenDataSource and
 * formatPhone. The runner executes the call synchronously and maps the HTTP status. A 200 becomes
 * a success value, a 422 becomes a result chosen from the integer error code in the JSON body, a
 * status of 500 or more becomes EmptyResponse, and any other status becomes UnknownResponseCode.
 * The access token is read from tokenDataSource on every request, so a refreshed token is used
 * without rebuilding this class.
 */
package app.registration.data

import arrow.core.Either
import arrow.core.raise.either
import arrow.core.left
import arrow.core.right
import com.app.authorization.phone.model.Phone
import app.network.error.ResponseException
import app.auth3.fullPhoneNumber
import java.net.HttpURLConnection
import app.network.PhoneApi
import org.json.JSONObject
import app.phone.PhoneCodesResponse
import app.phone.PhoneRegistrationResult
import app.phone.ResendState
import app.phone.SendCodeState
import token.TokenDataSource
import app.util.result.catchAll
import io.reactivex.Single
import io.reactivex.SingleEmitter

class PersonPhoneRegistrationDataSource(
        private val api: PhoneApi,
        private val tokenDataSource: TokenDataSource
) {

  /**
   * Checks person phone
   */
  fun validatePhone(phone: Phone): Single<PhoneRegistrationResult> {
    // Single.create runs the lambda for each subscriber, so every subscription sends a new request
    // on the subscribing thread.
    return Single.create<PhoneRegistrationResult> { e -> runValidatePhone(phone, this, e) }
  }

  /**
   * Returns response holding country phone code data
   */
  fun getCountyPhoneCodes(): Single<PhoneCodesResponse> {
    // On success the parsed 200 body is emitted unchanged.
    return Single.create<PhoneCodesResponse> { e -> runGetCountryPhoneCodes(this, e) }
  }

  /**
   * Sends verification code for phone. Then user will not be able
   * to re-send sms for some time
   */
  fun sendPhoneVerificationCode(phone: Phone): Single<ResendState> {
    // On 200 the Single yields a CountdownState carrying the body's retryInterval, and on 422 it
    // yields another ResendState picked by error code.
    return Single.create<ResendState> { e -> runSendPhoneVerificationCode(phone, this, e) }
  }

  /**
   * Checks phone code
   */
  fun checkPhoneVerificationCode(phone: Phone, code: String): Single<SendCodeState> {
    // The code string is passed to the API as given, with no format check here.
    return Single.create<SendCodeState> { e -> runCheckPhoneVerificationCode(this, phone, code, e) }
  }

  /**
   * All three phone requests build their phone string here, so a change of format affects each of
   * them.
   */
  private fun formatPhone(phone: Phone): String {
    return phone.fullPhoneNumber()
  }

  companion object {

    /**
     * Runs the request synchronously and always ends on the emitter: a Right goes to onSuccess,
     * and a Left goes to emitter.onError only while emitter.isDisposed() returns false.
     */
    private fun runValidatePhone(
            phone: Phone,
            dataSource: PersonPhoneRegistrationDataSource,
            emitter: SingleEmitter<PhoneRegistrationResult>
    ) = either<Throwable, PhoneRegistrationResult> {
      // catchAll yields an Either here, and bind() on a Left ends the either block with that Left,
      // so the status mapping below is skipped.
      val response = (
              catchAll {
                dataSource.api.validatePhone(
                        dataSource.formatPhone(phone = phone),
                        dataSource.tokenDataSource.tokens.accessToken
                ).execute()
              }
      ).bind()

      // Example: a 503 becomes EmptyResponse, and a 404 becomes UnknownResponseCode(404); only a
      // 422 has its body parsed.
      val result = when (response.code()) {
        HttpURLConnection.HTTP_OK -> PhoneRegistrationResult.Registered(phone = phone).right()
        422 -> {
          // The error body is expected to be JSON of the form {"error":{"code":<int>}}.
          val message = response.errorBody()!!.string()
          val code = JSONObject(message)
                  .getJSONObject("error").getInt("code")


          // Codes 9, 27 and 32 get their own results, and any other 422 code still succeeds with
          // UnknownError instead of failing the Single.
          when (code) {
            9 -> PhoneRegistrationResult.InvalidPhone(phone = phone).right()
            27 -> PhoneRegistrationResult.AlreadyRegistered.right()
            32 -> PhoneRegistrationResult.PhoneTaken(phone = phone).right()

            else -> PhoneRegistrationResult.UnknownError.right()
          }
        }
        else -> {
          if (response.code() >= 500) ResponseException.EmptyResponse.left()
          else ResponseException.UnknownResponseCode(response.code()).left()
        }
      }

      // A Left in result ends the block here, and a Right becomes the block's value.
      result.bind()
    }
            .also {  future ->
              when (future) {
                is Either.Right -> {
                  // The success path calls onSuccess without the disposal check that the error
                  // path uses.
                  emitter.onSuccess(future.value)
                }
                is Either.Left -> {
                  // When emitter.isDisposed() is true the error is dropped, not passed on.
                  if (!emitter.isDisposed()) {
                    emitter.onError(future.value)
                  }
                }
              }
            }

    /**
     * Follows the same flow as runValidatePhone but has no 422 branch, so a 422 here becomes
     * UnknownResponseCode(422).
     */
    private fun runGetCountryPhoneCodes(
            dataSource: PersonPhoneRegistrationDataSource,
            emitter: SingleEmitter<PhoneCodesResponse>
    ) = either<Throwable, PhoneCodesResponse> {
      val response = (
              catchAll {
                dataSource.api.getCountries(dataSource.tokenDataSource.tokens.accessToken).execute()
              }
      ).bind()

      val result = when (response.code()) {
        // On 200 the body is non-null-asserted and emitted as is.
        HttpURLConnection.HTTP_OK -> response.body()!!.right()
        else -> {
          if (response.code() >= 500) ResponseException.EmptyResponse.left()
          else ResponseException.UnknownResponseCode(response.code()).left()
        }
      }

      result.bind()
    }
            .also { future ->
              when (future) {
                is Either.Right -> {
                  emitter.onSuccess(future.value)
                }
                is Either.Left -> {
                  if (!emitter.isDisposed()) {
                    emitter.onError(future.value)
                  }
                }
              }
            }

    private fun runSendPhoneVerificationCode(
            phone: Phone,
            dataSource: PersonPhoneRegistrationDataSource,
            emitter: SingleEmitter<ResendState>
    ) = either<Throwable, ResendState> {
      val response = (
              catchAll {
                dataSource.api.sendSmsCode(
                        dataSource.formatPhone(phone = phone),
                        dataSource.tokenDataSource.tokens.accessToken
                ).execute()
              }
      ).bind()

      val result = when (response.code()) {
        HttpURLConnection.HTTP_OK -> ResendState.CountdownState(phone, response.body()!!.retryInterval).right()
        422 -> {
          val message = response.errorBody()!!.string()
          val code = JSONObject(message)
                  .getJSONObject("error").getInt("code")


          // Codes 27, 28 and 31 each map to one state, and any other 422 code yields
          // ResendDoneState as a success.
          when (code) {
            27 -> ResendState.ResendIdleState.right()
            28 -> ResendState.ResendSentState.right()
            31 -> ResendState.ResendErrorState.right()

            else -> ResendState.ResendDoneState.right()
          }
        }
        else -> {
          if (response.code() >= 500) ResponseException.EmptyResponse.left()
          else ResponseException.UnknownResponseCode(response.code()).left()
        }
      }

      result.bind()
    }
            .also {  future ->
              when (future) {
                is Either.Right -> emitter.onSuccess(future.value)
                is Either.Left -> {
                  if (!emitter.isDisposed()) {
                    emitter.onError(future.value)
                  }
                }
              }
            }

    /**
     * Unlike the other runners, this one takes the data source first and the phone second.
     */
    private fun runCheckPhoneVerificationCode(
            dataSource: PersonPhoneRegistrationDataSource,
            phone: Phone,
            code: String,
            emitter: SingleEmitter<SendCodeState>
    ) = either<Throwable, SendCodeState> {
      val response = (
              catchAll {
                dataSource.api.checkSmsCode(
                        dataSource.formatPhone(phone = phone),
                        code,
                        dataSource.tokenDataSource.tokens.accessToken
                ).execute()
              }
      ).bind()

      val result = when (response.code()) {
        HttpURLConnection.HTTP_OK -> SendCodeState.NavigateState.right()
        422 -> {
          val body = response.errorBody()!!

          val message = body.string()
          // Inside this branch the local Int code shadows the String code parameter, which was
          // already used in the request above.
          val code = JSONObject(message)
                  .getJSONObject("error").getInt("code")

          // Only error code 29 yields CodeSentState; any other 422 code, for example 30, yields
          // SendCodeErrorState.
          if (code == 29) {
            SendCodeState.CodeSentState.right()
          } else {
            SendCodeState.SendCodeErrorState.right()
          }
        }
        else -> {
          if (response.code() >= 500) ResponseException.EmptyResponse.left()
          else ResponseException.UnknownResponseCode(response.code()).left()
        }
      }

      result.bind()
    }
            .also {  future ->
              when (future) {
                is Either.Right -> emitter.onSuccess(future.value)
                is Either.Left -> {
                  // As in the other runners, the error is dropped once the subscriber has
                  // disposed.
                  if (!emitter.isDisposed()) {
                    emitter.onError(future.value)
                  }
                }
              }
            }
  }
}
