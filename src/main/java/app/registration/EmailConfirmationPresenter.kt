/*
 * Presenter for the email step of registration. On continue, it validates the address in the
 * background and turns the resulting state, or the error, into one view action. It also shows a
 * loading indicator, but only if validation runs longer than a short delay. The view is held
 * weakly in practice: it is nulled on detach, and every view call is null-safe.
 */
package app.registration

import io.reactivex.disposables.CompositeDisposable
import app.audio.io.NetworkConnectionRepository
import app.email.EmailValidator
import app.network.error.ResponseException
import app.player.state.PlayerState
import app.registration.contract.EmailRegistrationPresenter
import app.registration.contract.EmailRegistrationView
import app.resources.Logger
import java.util.concurrent.TimeUnit
import io.reactivex.Single

class EmailConfirmationPresenter(
    private val registrationInteractor: EmailValidator,
    private val networkConnectionRepository: NetworkConnectionRepository
) : EmailRegistrationPresenter {

    private var view: EmailRegistrationView? = null
    private var disposables: CompositeDisposable = CompositeDisposable()

    override fun detach() {
        view = null
    }

    override fun attachView(view: EmailRegistrationView) {
        this.view = view
    }

    override fun onContinueWithPhoneClick() {
        view?.goBackToStart()
    }

    override fun onResetPasswordClick() {
        view?.goToNextStep()
    }

    /**
     * Clearing first cancels any earlier timer and validation, so only the latest click can update
     * the view.
     */
    override fun onContinueWithEmailClick(email: String) {
        disposables.clear()
        // The timer shows loading only if validation is still running after 200 ms. If validation
        // ends at 120 ms, handleTimerFinished clears the timer before it fires, and loading never
        // appears.
        disposables.add(
            Single.timer(200, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(::handleTimerTick)
        )
        // Validation runs on the io scheduler, and its result is delivered on the main thread.
        disposables.add(
            registrationInteractor.validateEmail(email)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doFinally(::handleTimerFinished)
                .subscribe(
                    { state -> handleSendResult(email, state) },
                    ::handleSendError
                )
        )
    }

    private fun handleTimerTick(@Suppress("UNUSED_PARAMETER") tick: Long) {
        view?.showLoading()
    }

    private fun handleTimerFinished() {
        disposables.clear()
        view?.hideLoading()
    }

    /**
     * The validation state decides the outcome. For example, Stopped lets the email proceed,
     * Playing means a duplicate email, and Failed offers a password reset.
     */
    private fun handleSendResult(email: String, state: PlayerState) = when (state) {
        PlayerState.Playing -> {
            view?.showDuplicateEmailError()
        }
        PlayerState.Paused, PlayerState.Loading -> {
            view?.showInvalidEmailError()
        }
        PlayerState.Stopped -> {
            view?.proceedWithEmail(email)
        }
        PlayerState.Failed -> {
            view?.showResetPasswordDialog()
        }
        PlayerState.Buffering -> {
            view?.showServerErrorDialog()
        }
        else -> view?.showServerErrorDialog()
    }

    /**
     * An error is first matched to a known response type. For any other error, the current
     * connection state picks a server-error or no-network dialog.
     */
    private fun handleSendError(e: Throwable) {
        Logger.e(TAG, e)
        when (e) {
            is ResponseException.EmptyResponse -> {
                view?.showResetPasswordDialog()
            }
            is ResponseException.UnknownResponseCode -> {
                view?.showServerErrorDialog()
            }
            else -> {
                if (networkConnectionRepository.isConnected()) {
                    view?.showServerErrorDialog()
                } else {
                    view?.showNoNetworkDialog()
                }
            }
        }
    }

    companion object {

        private val TAG: String? = EmailConfirmationPresenter::class.simpleName
    }
}
