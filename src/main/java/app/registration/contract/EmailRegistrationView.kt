/*
 * Declares what the e-mail sign-up screen must do when its presenter calls it: show progress, show
 * an error or dialog, or move on.
 */
package app.registration.contract

/**
 * The screen of [EmailRegistrationPresenter].
 */
interface EmailRegistrationView {
    fun proceedWithEmail(email: String)
    fun showInvalidEmailError()
    fun showDuplicateEmailError()
    fun showResetPasswordDialog()
    fun showServerErrorDialog()
    fun showNoNetworkDialog()
    fun showLoading()
    fun hideLoading()
    fun goBackToStart()
    fun goToNextStep()
}
