/*
 * Flattens a PhoneBindRequest into a Gson-serialized body with the string fields "phone" and
 * "code"; the private constructor makes fromRequest the only way to build one.
 */
package app.api.model

import app.auth3.fullPhoneNumber
import com.google.gson.annotations.SerializedName

data class PhoneBindRequestJson private constructor(
    @field:SerializedName("phone") private val phone: String,
    @field:SerializedName("code") private val code: String
) {
    companion object {
        fun fromRequest(req: PhoneBindRequest): PhoneBindRequestJson {
            return PhoneBindRequestJson(
                req.phone.fullPhoneNumber(),
                req.smsCode.value
            )
        }
    }
}
