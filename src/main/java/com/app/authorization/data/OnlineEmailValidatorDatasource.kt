/*
 * Asks the API whether an email address is acceptable, using the current access token, and maps
 * the HTTP reply to a PlayerState inside an RxJava Single. The request runs in Single.create once
 * per subscription. Replies with status 200 or 422 become success values. Request errors, 5xx
 * replies and any other status become onError.
 */
package com.app.authorization.data

import app.network.PhoneApi
import app.network.error.ResponseException
import app.player.state.PlayerState
import token.TokenDataSource
import app.util.result.catchAll
import arrow.core.Either
import arrow.core.raise.either
import org.json.JSONObject
import arrow.core.left
import arrow.core.right
import app.auth.EmailValidatorDatasource
import io.reactivex.Single

class OnlineEmailValidatorDatasource(
    private val api: PhoneApi,
    private val tokenDataSource: TokenDataSource
) : EmailValidatorDatasource {

    override fun validate(email: String): Single<PlayerState> {
        return Single.create { e ->
            // Runs eagerly; request errors and unexpected status codes end up on the left side
            when (val result = either {
                val response = catchAll {
                    api.validateEmail(email, tokenDataSource.getTokens().accessToken).execute()
                }.bind()
                when {
                    response.code() == 200 -> PlayerState.Stopped.right()
                    // A 422 reply carries a JSON body whose error.code picks the state. For
                    // example, code 11 gives Playing, and an unlisted code such as 7 gives
                    // Buffering.
                    response.code() == 422 -> {
                        // Parsing sits outside catchAll, so a malformed body throws out of the
                        // create block, and RxJava turns that into onError.
                        val errorJson = JSONObject(response.errorBody()!!.string())
                        when (errorJson.getJSONObject("error").getInt("code")) {
                            3    -> PlayerState.Loading.right()
                            11   -> PlayerState.Playing.right()
                            16   -> PlayerState.Failed.right()
                            else -> PlayerState.Buffering.right()
                        }
                    }
                    // Any 5xx becomes EmptyResponse. Every other status becomes
                    // UnknownResponseCode with that status; for example, 404 gives
                    // UnknownResponseCode(404).
                    response.code() >= 500 -> ResponseException.EmptyResponse.left()
                    else -> ResponseException.UnknownResponseCode(response.code()).left()
                }.bind()
            }) {
                is Either.Right -> {
                    e.onSuccess(result.value)
                }
                is Either.Left -> if (!e.isDisposed()) {
                    e.onError(result.value)
                }
            }
        }
    }

    companion object
}
