package app.registration.form

/**
 * The screen of [RegistrationFormPresenter]: a flag for each field rule, progress, dialogs, and the
 * next screen once the account is made.
 */
interface RegistrationFormView {
    fun setPasswordSymbolsError(hasError: Boolean)
    fun setPasswordTooShortError(hasError: Boolean)
    fun setPasswordTooLongError(hasError: Boolean)
    fun setNameSymbolsError(hasError: Boolean)
    fun setNameTooShortError(hasError: Boolean)
    fun setNameTooLongError(hasError: Boolean)
    fun showProgress()
    fun hideProgress()
    fun showErrorDialog()
    fun showInfoDialog()
    fun showUpdateAppDialog()
    fun proceedWithEmail()
}
