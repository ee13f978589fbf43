package com.app.authorization.data

import app.network.PhoneApi
import app.network.error.ResponseException
import app.player.state.PlayerState
import token.TokenDataSource
import app.util.result.catchAll
import org.json.JSONObject
import app.flow.b
import app.flow.c
import wk.u_2

class OnlineEmailValidatorDatasource(
    private val api: PhoneApi,
    private val tokenDataSource: TokenDataSource
) {

    fun validate(email: String): u_2<PlayerState> {
        return u_2.g { e ->
            // Runs eagerly; request errors and unexpected status codes end up on the left side
            when (val result = v1.a_2.a {
                val response = catchAll {
                    api.validateEmail(email, tokenDataSource.getTokens().accessToken()).execute()
                }.a()
                when {
                    // Only 200 counts as success; other 2xx codes fall through to
                    // UnknownResponseCode.
                    response.b() == 200 -> PlayerState.Stopped.c()
                    response.b() == 422 -> {
                        // A 422 body is read in full; a null body throws here through the non-null
                        // assertion.
                        val errorJson = JSONObject(response.d()!!.string())
                        // Error codes other than 3, 11 and 16 all map to Buffering.
                        when (errorJson.getJSONObject("error").getInt("code")) {
                            3    -> PlayerState.Loading.c()
                            11   -> PlayerState.Playing.c()
                            16   -> PlayerState.Failed.c()
                            else -> PlayerState.Buffering.c()
                        }
                    }
                    // Every 5xx status maps to EmptyResponse, whatever the exact code.
                    response.b() >= 500 -> ResponseException.EmptyResponse.b()
                    else -> ResponseException.UnknownResponseCode(response.b()).b()
                }.a()
            }) {
                is u1.b_2.c_2 -> {
                    e.onSuccess(result.d())
                }
                is u1.b_2.b_3 -> if (!e.k()) {
                    e.a(result.d())
                }
            }
        }
    }

    companion object
}
