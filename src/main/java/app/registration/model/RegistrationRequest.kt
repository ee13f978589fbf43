package app.registration.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of POST person/registration, built by InputValidator.validateRegistration.
 */
data class RegistrationRequest(
    @Expose
    @SerializedName("acceptedRules")
    val acceptedRules: Boolean,
    @Expose
    @SerializedName("email")
    val email: String,
    @Expose
    @SerializedName("displayName")
    val displayName: String,
    @Expose
    @SerializedName("username")
    val username: String
)
