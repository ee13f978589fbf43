package app.registration.form

/**
 * The name and password step of the e-mail sign-up: checks each field as it changes and when it
 * loses focus, then sends the form.
 */
interface RegistrationFormPresenter {
    fun attachView(view: RegistrationFormView)
    fun detachView()
    fun onPasswordChanged(password: String)
    fun onPasswordFocusLost(password: String)
    fun onNameChanged(name: String)
    fun onNameFocusLost(name: String)
    fun signUp(agreed: Boolean, email: String, name: String, password: String)
}
