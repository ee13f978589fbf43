/*
 * Drives a password-change screen: submit runs a strength check, then a repeated-password check,
 * then the change request, stopping at the first failure and reporting it to the attached view.
 * The steps are chained Singles that each pass an Either forward, and a Left skips every later
 * step and reaches handleSubmitResult unchanged. Results are observed on the main thread, and
 * doFinally clears the pending request and hides progress whether the chain succeeds, fails or is
 * disposed. attachView should come before submit, since view callbacks are dropped while no view
 * is set.
 */
package app.authorization.flow

import app.audio.io.NetworkConnectionRepository
import app.auth3.PhoneVerification
import app.auth3.SmsCode
import arrow.core.Either
import app.network.error.ResponseException
import app.password.PasswordChangeInteractor
import auth.passwordchange.PasswordForPhoneChangeRequest
import auth.passwordchange.PasswordChangeError
import com.app.authorization.phone.model.Phone

class PasswordPresenter(private val interactor: PasswordChangeInteractor,
                        private val networkConnectionRepository: NetworkConnectionRepository,
                        private val phone: Phone,
                        private val code: String) {

    private var view: PasswordView? = null

    /**
     * Holds the running submit chain; a value that is non-null and not disposed means a request is
     * in flight.
     */
    private var submitDisposable: io.reactivex.disposables.Disposable? = null

    interface PasswordView {

        fun showSameAsPhone()

        fun showTooShort()

        fun showMissingDigits()

        fun showCommonPassword()

        fun showServerError()

        fun showNoInternet()

        fun showConnectionError()

        fun showProgress()

        fun hideProgress()

        fun showPasswordInvalid()

        fun showSuccess()

        fun showNoLetters()

    }

    fun attachView(view: PasswordView) {
        this.view = view
    }

    fun submit(password: String, repeatedPassword: String) {
        // A request that is still running is not restarted
        if (submitDisposable?.isDisposed() == false) return

        // If the chain ends during subscribe, doFinally has already run, so this assignment stores
        // a disposed value; because the guard above checks isDisposed rather than null, the next
        // submit still goes through.
        submitDisposable = interactor.validatePasswordStrength(password)
            .flatMap { submitPassword(password, repeatedPassword, it) }
            .flatMap { checkPasswordMatch(password, it) }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doFinally { onRequestCompleted() }
            .subscribe({ handleSubmitResult(it) }, { handleSubmitError(it) })
    }

    fun detachView() {
        view = null
        // Disposing triggers doFinally, but the view was cleared just before, so hideProgress
        // reaches no one.
        submitDisposable?.dispose()
        submitDisposable = null
    }

    /**
     * The when is an expression, so it must cover every PasswordChangeError case, and each branch
     * calls one view method.
     */
    private fun handleResultState(step: PasswordChangeError): Unit? {
        return when(step) {
            PasswordChangeError.EmptyPassword -> view?.showCommonPassword()
            PasswordChangeError.ServerError -> view?.showServerError()
            PasswordChangeError.TooShortPassword -> view?.showTooShort()
            PasswordChangeError.InvalidSymbols -> view?.showMissingDigits()
            PasswordChangeError.PasswordsMismatch -> view?.showNoLetters()
            PasswordChangeError.TooLongPassword -> view?.showSameAsPhone()
            PasswordChangeError.InvalidPassword -> view?.showPasswordInvalid()
        }
    }

    private fun handleSubmitResult(result: Either<PasswordChangeError, Unit>) {
        when (result) {
            is Either.Right -> view?.showSuccess()
            is Either.Left -> handleResultState(result.value)
        }
    }

    /**
     * An empty response is shown as a connection error; any other throwable is split by current
     * connectivity, so a timeout while offline shows no-internet and the same timeout while online
     * shows a server error.
     */
    private fun handleSubmitError(e: Throwable) {
        when (e) {
            is ResponseException.EmptyResponse -> view?.showConnectionError()
            else -> {
                if (!networkConnectionRepository.isConnected()) view?.showNoInternet()
                else view?.showServerError()
            }
        }
    }

    private fun onRequestCompleted() {
        submitDisposable = null
        view?.hideProgress()
    }

    /**
     * Runs the repeated-password check only when the strength result is Right; a Left is rewrapped
     * with Single.just so the chain keeps one type.
     */
    private fun submitPassword(password: String, repeatedPassword: String, result: Either<PasswordChangeError, Unit>): io.reactivex.SingleSource<Either<PasswordChangeError, Unit>> {
        return when {
            result.isLeft() -> io.reactivex.Single.just(result)

            else -> interactor.validatePasswordsMatch(password, repeatedPassword)
        }
    }

    /**
     * Progress is shown only here, once both checks have passed, so a validation failure never
     * shows a spinner; the change request is moved to the io scheduler.
     */
    private fun checkPasswordMatch(password: String, result: Either<PasswordChangeError, Unit>): io.reactivex.SingleSource<Either<PasswordChangeError, Unit>> {
        return when {
            result.isLeft() -> io.reactivex.Single.just(result)

            else -> {
                view?.showProgress()

                interactor.changePassword(PasswordForPhoneChangeRequest(phone, SmsCode(code), (PhoneVerification(password))))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            }
        }
    }

}
