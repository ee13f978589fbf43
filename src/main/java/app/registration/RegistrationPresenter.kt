package app.registration

import al.a_2
import al.b_2
import app.analytics.AnalyticsLogger
import app.registration.contract.RegistrationFormPresenter
import app.registration.contract.RegistrationFormView
import app.registration.model.RegistrationResult
import app.resources.Logger
import app.validation.InputValidator
import cl.e_2
import wk.n_2
import wk.q_2
import wk.r_2

/**
 * Every check stream passes through schedulerTransformer, so each result code reaches
 * handleResult. All view calls go through ?., so results arriving after detach change nothing.
 */
internal class RegistrationPresenter(
    private val eventLogger: AnalyticsLogger,
    private val registrationInteractor: InputValidator
) : RegistrationFormPresenter {
    private var view: RegistrationFormView? = null
    private val disposables = a_2()
    private val resultConsumer = e_2<RegistrationResult>(::handleResult)
    private val schedulerTransformer = r_2<RegistrationResult, RegistrationResult>(::applySchedulers)

    override fun detach() {
        disposables.e()
        view = null
    }

    override fun submitPassword(password: String) {
        if (disposables.g() == 0) {
            disposables.b(registrationInteractor.validateUsername(password)
                .o(schedulerTransformer)
                .B0()
                .A(::handleLoginListCheck)
            )
        }
    }

    override fun registerByPassword(password: String) {
        if (disposables.g() == 0) {
            disposables.b(
                registrationInteractor.validateUsernameField(password)
                    .u0(registrationInteractor.checkUsernameCharacters(password))
                    .o(schedulerTransformer)
                    .d0()
                    .A(::handlePasswordCheck)
            )
        }
    }

    override fun checkEmail(name: String) {
        if (disposables.g() == 0) {
            disposables.b(registrationInteractor.validateDisplayName(name)
                .o(schedulerTransformer)
                .B0()
                .A(::handleEmailListCheck)
            )
        }
    }

    override fun attachView(view: RegistrationFormView) {
        this.view = view
    }

    override fun register(agreed: Boolean, email: String, name: String, password: String) {
        // Logged before the g() check, so a click is counted even when no registration request
        // starts.
        eventLogger.log("registration_click")
        if (disposables.g() == 0) {
            disposables.b(
                buildRegistrationObservable(agreed, email, name, password).u0(
                    registrationInteractor.validateRegistration(agreed, email, name, password)
                ).o(schedulerTransformer)
                    .B0()
                    .m(::handleRegistrationUpdate)
                    .k(::handleDetachCleanup)
                    .B(::handleRegistrationSuccess, ::handleError)
            )
        }
    }

    override fun checkLogin(name: String) {
        if (disposables.g() == 0) {
            disposables.b(
                registrationInteractor.validateDisplayNameField(name)
                    .u0(registrationInteractor.checkDisplayNameCharacters(name))
                    .o(schedulerTransformer)
                    .d0()
                    .A(::handleNameCheck)
            )
        }
    }

    private fun handlePasswordCheck(allValid: Boolean) {
        disposables.e()
        if (allValid) {
            hideEmailErrors()
        }
    }

    /**
     * Clears the flags that result codes 0 and 5 (format), 4 (email) and 6 (password) set. Reached
     * from both handlePasswordCheck and handleLoginListCheck.
     */
    private fun hideEmailErrors() {
        view?.apply {
            setEmailFormatError(false)
            setEmailError(false)
            setPasswordError(false)
        }
    }

    private fun handleEmailListCheck(errorCodes: List<RegistrationResult>) {
        disposables.e()
        if (errorCodes.isEmpty()) {
            hideNameErrors()
        }
    }

    private fun handleLoginListCheck(errorCodes: List<RegistrationResult>) {
        disposables.e()
        if (errorCodes.isEmpty()) {
            hideEmailErrors()
        }
    }

    private fun handleNameCheck(allValid: Boolean) {
        disposables.e()
        if (allValid) {
            hideNameErrors()
        }
    }

    /**
     * Clears the flags that codes 2 and 9 (name), 8 (login) and 10 (password length) set.
     */
    private fun hideNameErrors() {
        view?.apply {
            setNameError(false)
            setLoginError(false)
            setPasswordLengthError(false)
        }
    }

    private fun buildRegistrationObservable(
        agreed: Boolean, email: String, name: String, password: String
    ): n_2<RegistrationResult> {
        return n_2.q(
            registrationInteractor.requireTrue(agreed),
            registrationInteractor.validateEmailField(email),
            registrationInteractor.validateDisplayNameField(name),
            registrationInteractor.validateUsernameField(password)
        )
    }

    private fun handleRegistrationUpdate(addResult: b_2) {
        view?.showProgress()
    }

    /**
     * Hides the progress that handleRegistrationUpdate shows.
     */
    private fun handleDetachCleanup() {
        view?.hideProgress()
        disposables.e()
    }

    private fun handleRegistrationSuccess(errorCodes: List<RegistrationResult>) {
        // Only an empty list counts as success. A non-empty list logs no success event and shows
        // no success screen.
        if (errorCodes.isEmpty()) {
            eventLogger.log("registration_success")
            view?.showRegistrationSuccess()
        }
    }

    /**
     * Codes 13 and 14 map to screen-level messages rather than to a field. Any code not listed,
     * such as 1, 3, 7, 11, 12, a negative value or anything above 14, shows the generic error.
     */
    private fun handleResult(result: RegistrationResult) {
        view?.apply {
            // Each check result code selects the field error to show
            when (result.code) {
                0, 5 -> setEmailFormatError(true)
                2, 9 -> setNameError(true)
                4 -> setEmailError(true)
                6 -> setPasswordError(true)
                8 -> setLoginError(true)
                10 -> setPasswordLengthError(true)
                13 -> showLimitReached()
                14 -> showError()
                else -> showGenericError()
            }
        }
    }

    private fun handleError(e: Throwable) {
        Logger.e(TAG, e)
        view?.showError()
    }

    private fun applySchedulers(upstream: n_2<RegistrationResult>): q_2<RegistrationResult> {
        // The one place resultConsumer is attached. Every check in this class reaches it through
        // schedulerTransformer.
        return upstream.i0(zk.a_2.a()).I(resultConsumer)
    }

    companion object {
        private val TAG = RegistrationPresenter::class.java.canonicalName
    }

}
