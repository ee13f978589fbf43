package com.app.authorization.data

import app.api.model.PhoneBindRequest
import app.api.model.PhoneBindRequestJson
import app.api.model.PhoneBindState
import app.network.PhoneApi
import token.TokenDataSource
import app.util.result.catchAll
import wk.u_2

class HttpPhoneBindRepository(
    private val api: PhoneApi,
    private val tokenDataSource: TokenDataSource
) : AuthUseCase {

    override fun saveNewPhone(request: PhoneBindRequest): u_2<u1.b_2<PhoneBindState, Unit>> {
        return u_2.g { emitter ->
            // Runs eagerly; a thrown request error ends up on the left side of the result
            when (val result = v1.a_2.a {
                val response = catchAll {
                    api.addPhone(
                        PhoneBindRequestJson.fromRequest(request),
                        tokenDataSource.getTokens().accessToken()
                    ).execute()
                }.a()
                // A response failing this check is not an error; it maps to PhoneBindState.Idle on
                // the left.
                if (response.f())
                    u1.b_2.b(Unit)
                else
                    u1.b_2.a(PhoneBindState.Idle)
            }) {
                is u1.b_2.c_2 -> {
                    emitter.onSuccess(result.d())
                }
                is u1.b_2.b_3 -> if (!emitter.k()) {
                    emitter.a(result.d())
                }
            }
        }
    }
}
