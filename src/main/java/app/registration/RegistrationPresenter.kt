/*
 * Presenter for the registration form. It runs field checks as the user types or leaves a field,
 * and runs a full check on sign-up. Every error the checks emit is passed to handleResult on the
 * main thread, which sets the matching field error or opens a dialog. The end handlers only clear
 * errors or move forward. The disposable set doubles as a busy flag: a new check starts only when
 * it is empty, and each handler clears it again.
 */
package app.registration

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import app.analytics.AnalyticsLogger
import app.registration.form.RegistrationFormPresenter
import app.registration.form.RegistrationFormView
import app.registration.model.ValidationError
import app.resources.Logger
import app.validation.InputValidator
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

internal class RegistrationPresenter(
    private val eventLogger: AnalyticsLogger,
    private val registrationInteractor: InputValidator
) : RegistrationFormPresenter {
    /**
     * Held only between attachView and detachView. Every access is null-safe, so late results are
     * ignored.
     */
    private var view: RegistrationFormView? = null
    private val disposables = CompositeDisposable()
    /**
     * Reused by every check so each emitted error is shown as soon as it arrives, not only after
     * the stream ends.
     */
    private val resultConsumer = Consumer<ValidationError>(::handleResult)
    /**
     * Moves emissions to the main thread and then runs resultConsumer on each one.
     */
    private val schedulerTransformer = ObservableTransformer<ValidationError, ValidationError>(::applySchedulers)

    override fun detachView() {
        disposables.clear()
        view = null
    }

    override fun onPasswordFocusLost(password: String) {
        // This check runs only when nothing else is in flight. A focus loss while another check is
        // pending is dropped rather than queued.
        if (disposables.size() == 0) {
            disposables.add(registrationInteractor.validateUsername(password)
                .compose(schedulerTransformer)
                .toList()
                .subscribe(::handleLoginListCheck)
            )
        }
    }

    override fun onPasswordChanged(password: String) {
        if (disposables.size() == 0) {
            // switchIfEmpty runs the character check only if the field check emitted nothing.
            // isEmpty then yields true when neither check produced an error.
            disposables.add(
                registrationInteractor.validateUsernameField(password)
                    .switchIfEmpty(registrationInteractor.checkUsernameCharacters(password))
                    .compose(schedulerTransformer)
                    .isEmpty()
                    .subscribe(::handlePasswordCheck)
            )
        }
    }

    override fun onNameFocusLost(name: String) {
        if (disposables.size() == 0) {
            disposables.add(registrationInteractor.validateDisplayName(name)
                .compose(schedulerTransformer)
                .toList()
                .subscribe(::handleEmailListCheck)
            )
        }
    }

    override fun attachView(view: RegistrationFormView) {
        this.view = view
    }

    override fun signUp(agreed: Boolean, email: String, name: String, password: String) {
        eventLogger.log("registration_click")
        if (disposables.size() == 0) {
            // The field checks run first. The full validateRegistration check runs only when all
            // of them pass without emitting. toList collects every error, and progress is shown on
            // subscribe and hidden in doFinally.
            disposables.add(
                buildRegistrationObservable(agreed, email, name, password).switchIfEmpty(
                    registrationInteractor.validateRegistration(agreed, email, name, password)
                ).compose(schedulerTransformer)
                    .toList()
                    .doOnSubscribe(::handleRegistrationUpdate)
                    .doFinally(::handleDetachCleanup)
                    .subscribe(::handleRegistrationSuccess, ::handleError)
            )
        }
    }

    override fun onNameChanged(name: String) {
        // Example: if typing fires twice quickly, the first call adds a subscription and the size
        // becomes 1, so the second call is ignored. handleNameCheck clears the set, and the next
        // change is checked.
        if (disposables.size() == 0) {
            disposables.add(
                registrationInteractor.validateDisplayNameField(name)
                    .switchIfEmpty(registrationInteractor.checkDisplayNameCharacters(name))
                    .compose(schedulerTransformer)
                    .isEmpty()
                    .subscribe(::handleNameCheck)
            )
        }
    }

    /**
     * Clearing reopens the gate for the next check. Errors already shown by handleResult stay
     * visible unless the check was clean.
     */
    private fun handlePasswordCheck(allValid: Boolean) {
        disposables.clear()
        if (allValid) {
            hideEmailErrors()
        }
    }

    /**
     * Resets all three password error flags on the view.
     */
    private fun hideEmailErrors() {
        view?.apply {
            setPasswordTooShortError(false)
            setPasswordTooLongError(false)
            setPasswordSymbolsError(false)
        }
    }

    /**
     * An empty list means the name check found nothing, so the name errors are reset.
     */
    private fun handleEmailListCheck(errorCodes: List<ValidationError>) {
        disposables.clear()
        if (errorCodes.isEmpty()) {
            hideNameErrors()
        }
    }

    private fun handleLoginListCheck(errorCodes: List<ValidationError>) {
        disposables.clear()
        if (errorCodes.isEmpty()) {
            hideEmailErrors()
        }
    }

    private fun handleNameCheck(allValid: Boolean) {
        disposables.clear()
        if (allValid) {
            hideNameErrors()
        }
    }

    private fun hideNameErrors() {
        view?.apply {
            setNameTooShortError(false)
            setNameTooLongError(false)
            setNameSymbolsError(false)
        }
    }

    /**
     * concat subscribes to each check only after the previous one completes. The agreement check
     * always runs first, then email, name and password, and each error reaches handleResult in
     * that order.
     */
    private fun buildRegistrationObservable(
        agreed: Boolean, email: String, name: String, password: String
    ): Observable<ValidationError> {
        return Observable.concat(
            registrationInteractor.requireTrue(agreed),
            registrationInteractor.validateEmailField(email),
            registrationInteractor.validateDisplayNameField(name),
            registrationInteractor.validateUsernameField(password)
        )
    }

    private fun handleRegistrationUpdate(addResult: Disposable) {
        view?.showProgress()
    }

    private fun handleDetachCleanup() {
        view?.hideProgress()
        disposables.clear()
    }

    /**
     * A non-empty list needs no handling here, because each error was already displayed through
     * resultConsumer.
     */
    private fun handleRegistrationSuccess(errorCodes: List<ValidationError>) {
        if (errorCodes.isEmpty()) {
            eventLogger.log("registration_success")
            view?.proceedWithEmail()
        }
    }

    private fun handleResult(result: ValidationError) {
        // Example: code 5 shows the password-too-short error, and code 8 shows name-too-long. An
        // unlisted code such as 7 falls through to the generic error dialog.
        view?.apply {
            // Each check result code selects the field error to show
            when (result.code) {
                0, 5 -> setPasswordTooShortError(true)
                2, 9 -> setNameTooShortError(true)
                4 -> setPasswordTooLongError(true)
                6 -> setPasswordSymbolsError(true)
                8 -> setNameTooLongError(true)
                10 -> setNameSymbolsError(true)
                13 -> showUpdateAppDialog()
                14 -> showInfoDialog()
                else -> showErrorDialog()
            }
        }
    }

    /**
     * A stream failure, rather than an emitted error code, is logged and always answered with the
     * info dialog.
     */
    private fun handleError(e: Throwable) {
        Logger.e(TAG, e)
        view?.showInfoDialog()
    }

    private fun applySchedulers(upstream: Observable<ValidationError>): ObservableSource<ValidationError> {
        // observeOn comes before doOnNext, so handleResult touches the view only on the main
        // thread.
        return upstream.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(resultConsumer)
    }

    companion object {
        private val TAG = RegistrationPresenter::class.java.canonicalName
    }

}
