package app.registration.model

/**
 * One reason a registration form is refused, as a number: a local check of InputValidator
 * (0 to 10) or the error code of the server's answer to POST person/registration.
 * RegistrationPresenter shows each code on its field.
 */
data class ValidationError(val code: Int)
