/*
 * Runs the phone-code screen through a ResendView. attach shows the phone, subscribes to typed
 * codes and resend clicks, and starts a countdown of timeout seconds. Each non-empty code goes to
 * verifyCode and each resend click goes to requestCode; both run on the io scheduler and report
 * back on the main thread. For each request kind, a nullable disposable acts as an in-flight flag,
 * so a second request of that kind is dropped while the first runs. detach nulls the view, which
 * turns later callbacks into no-ops.
 */
package app.phone

import app.audio.io.NetworkConnectionRepository
import app.network.error.ResponseException
import app.registration.data.PersonPhoneRegistrationDataSource
import app.registration2.PhoneRegistrationRepository
import com.app.authorization.phone.model.Phone
import java.util.concurrent.TimeUnit

class PhoneCodeResendPresenter(private val phoneSendCodeUseCase: PhoneRegistrationRepository,
                               private val phoneRegistrationDataSource: PersonPhoneRegistrationDataSource,
                               private val networkConnectionRepository: NetworkConnectionRepository,
                               private val phone: Phone,
                               private val timeout: Int) {

    /**
     * Non-null only while a verifyCode request runs; doFinally resets it to null, which lets
     * sendCode accept the next code.
     */
    private var sendCodeDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * The same in-flight flag for requestCode, reset by its own doFinally.
     */
    private var resendDisposable: io.reactivex.disposables.Disposable? = null
    private var view: ResendView? = null
    /**
     * The current countdown; startCountdown disposes it before replacing it, so only one timer
     * ticks at a time.
     */
    private var timerDisposable: io.reactivex.disposables.Disposable? = null
    /**
     * Holds the view input subscriptions; detach calls clear rather than dispose, so the same
     * presenter can be attached again.
     */
    private val compositeDisposable = io.reactivex.disposables.CompositeDisposable()

    fun attach(view: ResendView) {
        this.view = view

        view.showPhone(phone)
        // throttleFirst passes the first event and drops the rest for 500 ms, so codes arriving at
        // 0, 200 and 600 ms send only the first and third; empty codes never reach the repository.
        compositeDisposable.addAll(view.codeChanges()
                                      .throttleFirst(500L, TimeUnit.MILLISECONDS)
                                      .filter { it.isNotEmpty() }
                                      .subscribe { sendCode(it, phone) },
                              view.resendClicks()
                                      .throttleFirst(500L, TimeUnit.MILLISECONDS)
                                      .subscribe { requestResendCode(phone) })
        // The first countdown starts at attach and uses the constructor's timeout.
        startCountdown(timeout)
    }

    private fun requestResendCode(phone: Phone) {
        // A click while a resend is pending is ignored, not queued.
        if (resendDisposable == null) {
            resendDisposable = phoneSendCodeUseCase.requestCode(phone)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnSubscribe { view?.showLoading() }
                    .doFinally { resendDisposable = null }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnEvent { _, _ -> view?.showSendCodeError() }
                    .subscribe({ state ->
                           when (state) {
                               ResendState.ResendIdleState, ResendState.ResendSentState -> view?.showError()
                               ResendState.ResendErrorState -> view?.showError()
                               is ResendState.CountdownState -> {
                                   // The server asked for a wait, so resend is disabled and a new
                                   // countdown of state.seconds replaces the current one; when it
                                   // ends, enableResend is called.
                                   view?.disableResend()
                                   startCountdown(state.seconds)
                               }
                               ResendState.ResendDoneState -> view?.showError()
                           }
                       },
                       { throwable ->
                           if (throwable is ResponseException.EmptyResponse) {
                               view?.showServerError()
                           } else if (!networkConnectionRepository.isConnected()) {
                               view?.showNoConnection()
                           } else {
                               view?.showError()
                           }
                       })
        }
    }

    private fun sendCode(code: String, phone: Phone) {
        if (sendCodeDisposable == null) {
            sendCodeDisposable = phoneSendCodeUseCase.verifyCode(phone, code)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnSubscribe { view?.hideLoading() }
                    .doFinally { sendCodeDisposable = null }
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnEvent { _, _ -> view?.showSendCodeError() }
                    .subscribe({ state ->
                           if (state == SendCodeState.CodeSentState) {
                               view?.showCodeSent()
                           } else if (state == SendCodeState.NavigateState) {
                               view?.navigateToNext(phone, code)
                           } else if (state == SendCodeState.SendCodeErrorState) {
                               view?.showError()
                           }
                       },
                       { throwable ->
                           if (throwable is ResponseException.EmptyResponse) {
                               view?.showServerError()
                           } else if (!networkConnectionRepository.isConnected()) {
                               view?.showNoConnection()
                           } else {
                               view?.showError()
                           }
                       })
        }
    }

    fun detach() {
        view = null
        // Disposing an in-flight verification still runs its doFinally, which resets
        // sendCodeDisposable.
        sendCodeDisposable?.takeIf { !it.isDisposed() }?.dispose()
        compositeDisposable.clear()
    }

    // Shows the remaining seconds once a second, then enables resending
    private fun startCountdown(timeout: Int) {
        // With timeout 3, interval emits 0, 1, 2, 3 and so on, and takeWhile completes at 3. The
        // view therefore sees 3 at once, then 2 and 1 a second apart, then enableResend. A timeout
        // of 0 or less enables resend immediately.
        timerDisposable?.dispose()
        timerDisposable =
                io.reactivex.Observable.interval(0L, 1L, TimeUnit.SECONDS)
                        .takeWhile { t -> t < timeout }
                        .map { t -> timeout - t.toInt() }
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe({ view?.showCountdown(it) }, {}, {
                            view?.enableResend()
                        })
    }

    /**
     * The contract the screen implements: two input streams the presenter subscribes to, and
     * display callbacks the presenter invokes.
     */
    interface ResendView {
        fun codeChanges(): io.reactivex.Observable<String>
        fun resendClicks(): io.reactivex.Observable<Unit>
        fun navigateToNext(phone: Phone, code: String)
        fun disableResend()
        fun showNoConnection()
        fun showServerError()
        fun showError()
        fun showLoading()
        fun hideLoading()
        fun showCodeSent()
        fun showSendCodeError()
        fun showPhone(phone: Phone)
        fun enableResend()
        fun showCountdown(seconds: Int)
    }
}
