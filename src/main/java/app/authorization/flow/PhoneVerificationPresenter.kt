/*
 * Handles a phone-entry screen that checks a number and, for a number an account already holds,
 * asks for a verification code. attachView wires the view's event streams: throttled next clicks
 * take the latest typed number into sendCode, while resend and continue clicks only change what
 * the view shows. sendCode validates the number off the main thread, reports the check result,
 * then requests a code when the phone is taken. Loading flags go through loadingSubject and are
 * debounced before reaching the view. dispose cancels the pending check and all view
 * subscriptions, so attachView can be called again.
 */
package app.authorization.flow

import app.audio.io.NetworkConnectionRepository
import app.network.error.ResponseException
import app.phone2.PhoneRegistrationInteractor
import app.phone.PhoneRegistrationResult
import app.phone.ResendState
import app.registration2.PhoneRegistrationRepository
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import java.util.concurrent.TimeUnit

class PhoneVerificationPresenter(private val phoneCheckUseCase: PhoneRegistrationInteractor,
                                 private val phoneSendCodeUseCase: PhoneRegistrationRepository,
                                 private val networkConnectionRepository: NetworkConnectionRepository) {

    /**
     * Carries true when a check starts and false when it ends; attachView subscribes to it with a
     * 500 ms debounce.
     */
    private val loadingSubject: io.reactivex.subjects.PublishSubject<Boolean> = io.reactivex.subjects.PublishSubject.create()

    private var sendCodeDisposable: io.reactivex.disposables.Disposable? = null

    private var view: PhoneVerificationView? = null

    /**
     * Country code used for every check until setPhoneCode replaces it.
     */
    private var selectedPhoneCode: PhoneCode = PhoneCode("Россия", "+7", 10, "url")

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    interface PhoneVerificationView {

        fun nextClicks(): io.reactivex.Observable<Unit>

        fun phoneNumberChanges(): io.reactivex.Observable<String>

        fun continueClicks(): io.reactivex.Observable<Unit>

        fun showProgress()

        fun hideProgress()

        fun showInvalidPhone()

        fun showPhoneAlreadyRegistered(phone: Phone, timeToCodeAvailable: Int)

        fun showNoInternet()

        fun showServerError()

        fun showError()

        fun showCodeInputError()

        fun showCodeInput()

        fun showResendTimer(timeToResend: Int)

        fun showCodeLimitReached()

        fun showCodeExpired()

        fun showWrongCode()

        fun showPhoneCode(phoneCode: PhoneCode)

        fun openCountryPicker()

        fun resendClicks(): io.reactivex.Observable<Unit>

    }

    fun attachView(view: PhoneVerificationView) {
        this.view = view
        view.showPhoneCode(selectedPhoneCode)

        // share gives the next-click combiner and the input subscriber a single upstream
        // subscription to the text stream.
        val sharedInput = view.phoneNumberChanges().share()

        with(disposables) {
            // throttleFirst passes the first click in each one-second window and drops the rest,
            // so a double tap starts one check; a next click that comes before any text has been
            // emitted is dropped by withLatestFrom.
            addAll(
                *arrayOf(
                    view.nextClicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .withLatestFrom(sharedInput, ::returnPhoneNumber)
                        .subscribe {
                            submitPhoneNumber(it)
                        },

                    sharedInput.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe {
                            // Every emitted text change opens the country picker; the typed value
                            // itself is not used.
                            showCodeInputOnStart(it)
                        },

                    loadingSubject.hide()
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(::updateLoading),

                    view.resendClicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(::notifyResend),

                    view.continueClicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(::notifyLaunch)
                )
            )
        }
    }

    private fun showCodeInputOnStart(phoneNumber: String) {
        view?.openCountryPicker()
    }

    private fun submitPhoneNumber(phoneNumber: String) {
        sendCode(phoneNumber, selectedPhoneCode)
    }

    private fun notifyResend(clickEvent: Unit) {
        view?.showCodeExpired()
    }

    /**
     * Gets a value only after 500 ms with no newer one: a check that starts and ends within 300 ms
     * delivers just false, so progress is never shown for it.
     */
    private fun updateLoading(loading: Boolean) {
        if (loading)
            view?.showProgress()
        else
            view?.hideProgress()
    }

    private fun notifyLaunch(clickEvent: Unit) {
        view?.showCodeInput()
    }

    private fun clearRequest() {
        sendCodeDisposable = null
    }

    private fun finishLoading(){
        loadingSubject.onNext(false)
    }

    private fun startLoading(disposable: io.reactivex.disposables.Disposable) {
        loadingSubject.onNext(true)
    }

    /**
     * Combiner for withLatestFrom that drops the click and keeps the latest typed number.
     */
    private fun returnPhoneNumber(clickEvent: Unit, phoneNumber: String): String {
        return phoneNumber
    }

    /**
     * Only a phone that an account holds (PhoneTaken) goes on to request a code, as a password reset
     * needs. handleCheckedResult has already reported every other result, and no code is requested for it.
     */
    private fun checkPhoneNumber(phoneCheckedResult: PhoneRegistrationResult): io.reactivex.MaybeSource<ResendState> {
        return when (phoneCheckedResult) {
            is PhoneRegistrationResult.PhoneTaken -> {
                phoneSendCodeUseCase.requestCode(phoneCheckedResult.phone)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .toMaybe()
            }

            else -> io.reactivex.Maybe.empty()
        }
    }

    private fun handleSendCode(state: ResendState) {
        // Loading is cleared here because a Maybe that emits a value ends without calling the
        // completion handler finishLoading.
        this.loadingSubject.onNext(false)
        when (state) {
            ResendState.ResendIdleState -> view?.showError()
            ResendState.ResendSentState -> view?.showInvalidPhone()
            ResendState.ResendErrorState -> view?.showError()
            is ResendState.CountdownState -> view?.showPhoneAlreadyRegistered(state.phone, state.seconds)
            ResendState.ResendDoneState -> view?.showError()
        }
    }

    private fun handleSendCodeFailure(e: Throwable) {
        // Errors also skip finishLoading, so loading is cleared before the failure is reported.
        loadingSubject.onNext(false)
        when (e) {
            is ResponseException.EmptyResponse -> view?.showServerError()
            else -> {
                if (!networkConnectionRepository.isConnected()) view?.showNoInternet()
                else view?.showError()
            }
        }
    }

    // Starts a check only when no request is pending
    private fun sendCode(phoneNumber: String, phoneCodePlan: PhoneCode) {
        if (sendCodeDisposable == null)
            // Order matters: doOnSuccess reports the check result before flatMapMaybe decides
            // whether to request a code, and the empty Maybe for a phone that is not taken ends in
            // the completion handler, which clears loading. doFinally then resets
            // sendCodeDisposable so the next click can start a new check.
            sendCodeDisposable = phoneCheckUseCase.validatePhone(phoneNumber, phoneCodePlan)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe { startLoading(it) }
                .doOnSuccess { handleCheckedResult(it) }
                .flatMapMaybe { checkPhoneNumber(it) }
                .doFinally { clearRequest() }
                .subscribe({ handleSendCode(it) }, { handleSendCodeFailure(it) }, { finishLoading() })
    }

    /**
     * Only reports to the view. PhoneTaken and other unlisted results fall to else and show
     * nothing here.
     */
    private fun handleCheckedResult(result: PhoneRegistrationResult) {
        when (result) {
            is PhoneRegistrationResult.Registered -> this.view?.showCodeLimitReached()
            PhoneRegistrationResult.AlreadyRegistered -> this.view?.showInvalidPhone()
            PhoneRegistrationResult.UnknownError -> this.view?.showError()
            PhoneRegistrationResult.EmptyPhone -> this.view?.showWrongCode()
            is PhoneRegistrationResult.InvalidLength -> view?.showResendTimer(result.length)
            PhoneRegistrationResult.InvalidSymbols -> this.view?.showCodeInputError()
            else -> {}
        }
    }

    /**
     * Affects later checks only; a request already running keeps the code it was started with.
     */
    fun setPhoneCode(phoneCode: PhoneCode) {
        selectedPhoneCode = phoneCode
        this.view?.showPhoneCode(phoneCode)
    }

    fun dispose() {
        view = null
        if (sendCodeDisposable?.isDisposed() == false) {
            // Disposing runs doFinally, which resets sendCodeDisposable through clearRequest.
            sendCodeDisposable?.dispose()
        }
        // clear, unlike dispose, leaves the CompositeDisposable usable, so a later attachView can
        // add new subscriptions.
        disposables.clear()
    }
}
