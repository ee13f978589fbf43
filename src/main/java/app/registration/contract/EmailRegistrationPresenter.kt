package app.registration.contract

/**
 * The e-mail step of the sign-up: checks the address, or leaves for the phone sign-up or the
 * password reset page.
 */
interface EmailRegistrationPresenter {
    fun attachView(view: EmailRegistrationView)
    fun detach()
    fun onContinueWithEmailClick(email: String)
    fun onContinueWithPhoneClick()
    fun onResetPasswordClick()
}
