package app.api.model

import app.auth3.fullPhoneNumber
import jh.c_2

data class PhoneBindRequestJson private constructor(
    @field:c_2("phone") private val phone: String,
    @field:c_2("code") private val code: String
) {
    companion object {
        /**
         * The only way to build the body: full phone number as "phone", SMS code as "code".
         */
        fun fromRequest(req: PhoneBindRequest): PhoneBindRequestJson {
            return PhoneBindRequestJson(
                fullPhoneNumber(req.phone),
                req.smsCode.value
            )
        }
    }
}
