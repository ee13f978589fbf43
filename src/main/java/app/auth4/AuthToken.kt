package app.auth4

import json.JsonExposed
import json.JsonField

class AuthToken @JvmOverloads constructor(
    @field:JsonExposed
    @field:JsonField("token")
    val accessToken: String,
    @field:JsonExposed
    @field:JsonField("refreshToken")
    val refreshToken: String?,
    @field:JsonExposed
    @field:JsonField("tokenExpirationStatus")
    val tokenExpirationStatus: Int = 0
) {

    companion object {
        /**
         * EMPTY carries an empty access token, no refresh token and status 1, not the constructor
         * default of 0.
         */
        @JvmField
        val EMPTY: AuthToken = AuthToken("", null, 1)
    }

    override fun toString(): String {
        return "access_token: $accessToken\nrefresh_token: $refreshToken"
    }
}
