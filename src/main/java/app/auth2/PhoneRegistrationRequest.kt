/*
 * Gson request body for phone registration; @SerializedName maps each property to the JSON keys
 * phone, code, name, password and deviceId, the last a nested DeviceVerification.
 */
package app.auth2

import app.api.model.DeviceVerification
import com.google.gson.annotations.SerializedName

data class PhoneRegistrationRequest(
	@SerializedName("phone") val phoneNumber: String,
	@SerializedName("code") val phoneVerificationCode: String,
	@SerializedName("name") val userName: String,
	@SerializedName("password") val password: String,
	@SerializedName("deviceId") val deviceId: DeviceVerification
)
