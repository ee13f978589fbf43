package app.auth3

import app.api.model.DeviceVerification
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string equals its property name; keep both in step when renaming.
 */
data class PersonPhoneAuthRequest(
        @field:SerializedName("phone") val phone: String,
        @field:SerializedName("password") val password: String,
        @field:SerializedName("deviceId") val deviceId: DeviceVerification
)
