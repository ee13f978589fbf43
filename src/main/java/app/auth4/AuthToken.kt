/*
 * Holds the access and refresh token pair that Gson maps from the "token", "refreshToken" and
 * "tokenExpirationStatus" fields.
 */
package app.auth4

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AuthToken @JvmOverloads constructor(
    @field:Expose
    @field:SerializedName("token")
    val accessToken: String,
    @field:Expose
    @field:SerializedName("refreshToken")
    val refreshToken: String?,
    @field:Expose
    @field:SerializedName("tokenExpirationStatus")
    val tokenExpirationStatus: Int = 0
) {

    companion object {
        /**
         * EMPTY has an empty access token, no refresh token and status 1, unlike the default of 0.
         */
        @JvmField
        val EMPTY: AuthToken = AuthToken("", null, 1)
    }

    override fun toString(): String {
        return "access_token: $accessToken\nrefresh_token: $refreshToken"
    }
}
