package app.registration.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of POST person/registration, built by InputValidator.validateRegistration. Its fourth
 * argument (named username there) is the password the user typed (RegistrationPresenter.signUp).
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
    @SerializedName("password")
    val password: String
)
