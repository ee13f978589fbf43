package app.auth3

import app.api.model.DeviceVerification
import jh.c_2

/**
 * Each c_2 string equals its property name; keep both in step when renaming.
 */
data class PersonPhoneAuthRequest(
        @field:c_2("phone") val phone: String,
        @field:c_2("password") val password: String,
        @field:c_2("deviceId") val deviceId: DeviceVerification
)
