package app.auth2

import app.api.model.DeviceVerification
import jh.c_2

/**
 * Annotation keys differ from property names, so renaming a property keeps its key.
 */
data class PhoneRegistrationRequest(
	@c_2("phone") val phoneNumber: String,
	@c_2("code") val phoneVerificationCode: String,
	@c_2("name") val userName: String,
	@c_2("password") val password: String,
	@c_2("deviceId") val deviceId: DeviceVerification
)
