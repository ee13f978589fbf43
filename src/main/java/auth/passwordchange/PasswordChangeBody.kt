/*
 * Gson request body for a password change, built only through Factory.create.
 */
package auth.passwordchange

import app.auth3.fullPhoneNumber
import com.google.gson.annotations.SerializedName

class PasswordChangeBody private constructor(
    @field:SerializedName("phone")
    private val phone: String,
    @field:SerializedName("code")
    private val code: String,
    @field:SerializedName("password")
    private val password: String
) {
    companion object Factory {
        /**
         * Sends the full phone number, the SMS code value and the new password under the phone,
         * code and password keys.
         */
        fun create(req: PasswordForPhoneChangeRequest): PasswordChangeBody =
            PasswordChangeBody(
                req.phone.fullPhoneNumber(),
                req.smsCode.value,
                req.newPassword.password
            )
    }
}
