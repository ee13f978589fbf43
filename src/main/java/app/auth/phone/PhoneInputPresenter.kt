/*
 * Drives the phone-entry screen by turning the view's input streams into a phone check and, for
 * one result kind, a code request. attach subscribes to Next clicks, country-code clicks and
 * loading state. A Next click takes the latest text and the selected code into checkPhone, which
 * validates on the io scheduler, shows the result and may request a code. Loading flags pass
 * through a debounced PublishSubject before reaching the view. detach must be called when the view
 * goes away: it nulls the view and disposes the running check and every stream subscription.
 */
package app.auth.phone

import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import app.registration2.PhoneRegistrationRepository
import app.phone.PhoneRegistrationResult
import app.phone.ResendState
import app.phone2.PhoneRegistrationInteractor
import app.audio.io.NetworkConnectionRepository
import app.network.error.ResponseException
import java.util.concurrent.TimeUnit

class PhoneInputPresenter(
        private val phoneCheckUseCase: PhoneRegistrationInteractor,
        private val phoneSendCodeUseCase: PhoneRegistrationRepository,
        private val networkConnectionRepository: NetworkConnectionRepository
) {

    /**
     * Null after detach; every callback uses safe calls, so anything arriving while it is null is
     * dropped.
     */
    private var view: PhoneInputView? = null
    /**
     * Non-null while a check is running; checkPhone uses it as a guard against a second check, and
     * doFinally resets it.
     */
    private var checkSubscription: io.reactivex.disposables.Disposable? = null
    /**
     * Default code used until selectPhoneCode replaces it; it survives detach and attach because
     * the presenter outlives the view.
     */
    private var phoneCode = PhoneCode("Россия", "+7", 10, "url")
    /**
     * Carries true when a check starts and false when it ends; the 500 ms debounce in attach
     * passes on only a state that lasts that long, so a check ending 300 ms after it started sends
     * only false and the progress never shows.
     */
    private val loadingSubject: io.reactivex.subjects.PublishSubject<Boolean> = io.reactivex.subjects.PublishSubject.create<Boolean>()
    /**
     * Cleared rather than disposed in detach, so the same container accepts new subscriptions on
     * the next attach.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * Each Next click is paired with the latest text; RxBinding's textChanges emits the current
     * text on subscribe, so the first click already has a value, and throttleFirst drops clicks
     * within one second of an accepted one.
     */
    fun attach(view: PhoneInputView) {
        this.view = view
        // Init
        view.setPhoneCode(phoneCode)

        // Listeners
        disposables.add(
                view.nextButtonClicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .withLatestFrom(view.phoneNumberChanges()) { click: Unit, phone: String -> phoneFromClick(click, phone) }
                        .subscribe({ onPhoneNumberEntered(it) })
        )

        // debounce emits on a computation thread, so loading events are moved back to the main
        // thread before they touch widgets.
        disposables.addAll(
                loadingSubject.hide()
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe({ onLoadingChanged(it) }),
                view.phoneCodeClicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe({ onCountryPickerRequested(it) })
        )

    }

    /**
     * Affects only later checks; a running check keeps the code it was started with.
     */
    fun selectPhoneCode(phoneCode: PhoneCode) {
        this.phoneCode = phoneCode
        view?.setPhoneCode(phoneCode)
    }

    fun onCreateAccountClicked() {
        view?.openSignUp()
    }

    /**
     * The check is not in the composite container, so it is disposed here; disposing runs its
     * doFinally, which clears checkSubscription.
     */
    fun detach() {
        view = null
        checkSubscription?.takeIf { !it.isDisposed() }?.dispose()
        disposables.clear()
    }

    private fun onPhoneNumberEntered(phone: String) = checkPhone(phone, phoneCode)

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) view?.showLoading() else view?.hideLoading()
    }

    private fun onCountryPickerRequested(event: Unit) {
        view?.showCountryPicker()
    }

    /**
     * The validation result first goes to onCheckResult for display; sendCodeIfFound then returns
     * a code request or an empty Maybe, so the flow ends in onResendStateChanged, onCheckFinished
     * or onCheckError.
     */
    private fun checkPhone(phone: String, phoneCode: PhoneCode) {
        if (checkSubscription == null) {
            checkSubscription =
                    phoneCheckUseCase.validatePhone(phone, phoneCode)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .doOnSubscribe { onCheckStarted(it) }
                            .doOnSuccess { response -> onCheckResult(response) }
                            .flatMapMaybe(::sendCodeIfFound)
                            .doFinally { clearCheckSubscription() }
                            .subscribe(::onResendStateChanged, ::onCheckError, ::onCheckFinished)
        }
    }

    /**
     * Only CountdownState opens confirmation, passing its seconds as the resend delay; SentState
     * shows the invalid-phone text and the other three states the network error.
     */
    private fun onResendStateChanged(result: ResendState) {
        loadingSubject.onNext(false)

        when (result) {
            ResendState.ResendIdleState -> view?.showNetworkError()
            ResendState.ResendSentState -> view?.showInvalidPhone()
            ResendState.ResendErrorState -> view?.showNetworkError()
            is ResendState.CountdownState -> view?.openCodeConfirmation(result.phone, result.seconds)
            ResendState.ResendDoneState -> view?.showNetworkError()
        }

    }

    /**
     * Tested in order, for example an IOException while offline shows the server-error dialog,
     * while an EmptyResponse shows the timeout dialog whatever the connection.
     */
    private fun onCheckError(throwable: Throwable) {
        loadingSubject.onNext(false)
        when {
            throwable is ResponseException.EmptyResponse -> view?.showTimeoutDialog()
            !networkConnectionRepository.isConnected() -> view?.showServerErrorDialog()
            else -> view?.showNetworkError()
        }
    }

    /**
     * Runs through doFinally on success, error, completion or dispose, so the next click can start
     * a new check.
     */
    private fun clearCheckSubscription() {
        checkSubscription = null
    }


    /**
     * With the 500 ms debounce, progress appears only if the check is still running by then.
     */
    private fun onCheckStarted(checkSubscription: io.reactivex.disposables.Disposable) {
        loadingSubject.onNext(true)
    }

    /**
     * Reached when sendCodeIfFound returns an empty Maybe, that is, when the displayed result ends
     * the flow.
     */
    private fun onCheckFinished() {
        loadingSubject.onNext(false)
    }

    /**
     * Runs for every validation result before any code request; kinds not listed, such as
     * InvalidPhone, show nothing here and go on to sendCodeIfFound.
     */
    private fun onCheckResult(phoneCheckResult: PhoneRegistrationResult) {
        when (phoneCheckResult) {
            is PhoneRegistrationResult.PhoneTaken -> view?.onPhoneAccepted(phoneCheckResult.phone)
            is PhoneRegistrationResult.Registered -> view?.showAccountNotFound()
            PhoneRegistrationResult.AlreadyRegistered -> view?.showInvalidPhone()
            PhoneRegistrationResult.UnknownError -> view?.showNetworkError()
            PhoneRegistrationResult.EmptyPhone -> view?.showEmptyPhoneError()
            is PhoneRegistrationResult.InvalidLength -> view?.showInvalidPhoneLength(phoneCheckResult.length)
            PhoneRegistrationResult.InvalidSymbols -> view?.showInvalidSymbols()
            else -> {}
        }
    }

    /**
     * Only a Valid result requests a code; every other result yields io.reactivex.Maybe.empty() instead.
     */
    private fun sendCodeIfFound(phoneCheckResult: PhoneRegistrationResult): io.reactivex.MaybeSource<ResendState> = when (phoneCheckResult) {
        is PhoneRegistrationResult.InvalidPhone -> phoneSendCodeUseCase.requestCode(phoneCheckResult.phone)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .toMaybe()
        else -> io.reactivex.Maybe.empty()
    }

    /**
     * The presenter calls the show and open methods with results and subscribes to the three
     * Observable methods in attach.
     */
    interface PhoneInputView {
        fun onPhoneAccepted(phone: Phone)
        fun showNetworkError()
        fun showServerErrorDialog()
        fun showTimeoutDialog()
        fun showLoading()
        fun hideLoading()
        fun showAccountNotFound()
        fun openCodeConfirmation(phone: Phone, resendAfter: Int)
        fun showCountryPicker()
        fun showInvalidPhoneLength(phoneLength: Int)
        fun showEmptyPhoneError()
        fun setPhoneCode(phoneCode: PhoneCode)
        fun nextButtonClicks(): io.reactivex.Observable<Unit>
        fun openSignUp()
        fun showInvalidPhone()
        fun showInvalidSymbols()

        fun phoneNumberChanges(): io.reactivex.Observable<String>
        fun phoneCodeClicks(): io.reactivex.Observable<Unit>
    }

    companion object {
        /**
         * Keeps only the text and drops the click's Unit, for withLatestFrom in attach.
         */
        private fun phoneFromClick(click: Unit, phone: String) = phone
    }
}
