/*
 * Drives the phone number entry screen: it wires the view's event streams to actions, keeps the
 * selected country code (+7 with 10 digits by default) and runs a check-then-send-code request.
 * attachView must be called before events flow. detach clears the view, cancels any request in
 * flight and drops all subscriptions. Loading state goes through a debounced subject, so short
 * requests may never show the progress indicator. A check result is shown on the view, and only
 * results that carry a phone go on to a code request, whose ResendState or error is then shown.
 */
package app.phone

import app.audio.io.NetworkConnectionRepository
import app.network.error.ResponseException
import app.phone2.PhoneRegistrationInteractor
import app.phone.PhoneRegistrationResult
import app.phone.ResendState
import app.registration2.PhoneRegistrationRepository
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import java.util.concurrent.TimeUnit

class PhoneInputPresenter(
        private val phoneCheckUseCase: PhoneRegistrationInteractor,
        private val phoneSendCodeUseCase: PhoneRegistrationRepository,
        private val networkConnectionRepository: NetworkConnectionRepository
) {

    /**
     * Null while detached. Every handler reaches the view through ?., so results that arrive after
     * detach are dropped.
     */
    private var view: PhoneView? = null

    /**
     * Non-null while a check request is in flight. requestCode ignores new submissions until
     * doFinally sets this back to null.
     */
    private var phoneCheckDisposable: io.reactivex.disposables.Disposable? = null

    private var selectedPhoneCode: PhoneCode = PhoneCode(
            title = "Россия",
            code = "+7",
            numberLength = 10,
            imageUrl = "url"
    )

    private var loadingSubject = io.reactivex.subjects.PublishSubject.create<Boolean>()

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    fun attachView(view: PhoneView) {
        this.view = view
        view.showPhoneCode(selectedPhoneCode)

        // share() lets the next-click combiner and the error-hiding subscriber use a single
        // upstream subscription to the input changes.
        val phoneInput = view.phoneInputChanges().share()

        disposables.add(
                view
                        .nextClicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .withLatestFrom(phoneInput) { clickEvent: Unit, phoneNumber: String -> passThroughPhone(clickEvent, phoneNumber) }
                        .subscribe { submitPhone(it) }
        )

        disposables.addAll(
                loadingSubject
                        .hide()
                        .debounce(500, TimeUnit.MILLISECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe { applyLoadingState(it) },
                phoneInput
                        .subscribe { onPhoneInvalid(it) },
                view
                        .continueClicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe { requestCodeList(it) },
                view
                        .countryClicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe { handleCloseClick(it) }
        )
    }

    private fun passThroughPhone(clickEvent: Unit, phoneNumber: String) =
            phoneNumber

    private fun submitPhone(s: String) {
        requestCode(s, selectedPhoneCode)
    }

    private fun applyLoadingState(loading: Boolean) {
        if (loading) view?.showProgress() else view?.hideProgress()
    }

    private fun onPhoneInvalid(s: String) {
        view?.hidePhoneError()
    }

    private fun requestCodeList(u: Unit) {
        view?.openPhoneCodeList()
    }

    private fun handleCloseClick(u: Unit) {
        view?.closePhoneCodeList()
    }

    fun setPhoneCode(phoneCode: PhoneCode) {
        // Later submissions use this code, because submitPhone reads the field at click time.
        this.selectedPhoneCode = phoneCode

        view?.showPhoneCode(phoneCode)
    }

    private fun requestCode(phoneNumber: String, phoneCode: PhoneCode) {
        // The validation result is shown first by handleCheckResult, then flatMapMaybe turns it
        // into a code request or an empty Maybe. A value goes to handleCodeResult, and empty
        // completion goes to endLoading. On every end doFinally clears the guard.
        if (phoneCheckDisposable == null) {
            phoneCheckDisposable = phoneCheckUseCase
                    .validatePhone(phoneNumber, phoneCode)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe { beginLoading(it) }
                    .doOnSuccess { handleCheckResult(it) }
                    .flatMapMaybe { checkPhone(it) }
                    .doFinally { detachView() }
                    .subscribe(
                            { handleCodeResult(it) },
                            { handleSendError(it) },
                            { endLoading() }
                    )

        }
    }

    fun detach() {
        view = null

        // Disposing the request in flight stops its callbacks. clear() keeps the composite usable
        // for a later attachView.
        val d = phoneCheckDisposable
        if (d != null && !d.isDisposed()) {
            d.dispose()
        }

        disposables.clear()
    }

    private fun detachView() {
        phoneCheckDisposable = null
    }

    /**
     * Registered and InvalidPhone fall to the else branch and show nothing here; checkPhone
     * handles them next.
     */
    private fun handleCheckResult(result: PhoneRegistrationResult) =
            when (result) {
                PhoneRegistrationResult.UnknownError -> view?.showError()
                is PhoneRegistrationResult.InvalidLength -> view?.showErrorMessage(result.length)
                is PhoneRegistrationResult.PhoneTaken -> view?.showPhoneChecked(result.phone)
                PhoneRegistrationResult.AlreadyRegistered -> view?.showPhoneCheckSuccess()
                PhoneRegistrationResult.EmptyPhone -> view?.showPhoneAlreadyUsed()
                PhoneRegistrationResult.InvalidSymbols -> view?.showPhoneNotFound()
                else -> { }
            }

    /**
     * Only Verified and Found carry a phone to request a code for. Any other result falls back to
     * io.reactivex.Maybe.empty().
     */
    private fun checkPhone(phoneCheckedResult: PhoneRegistrationResult): io.reactivex.MaybeSource<ResendState> {
        val phone = when (phoneCheckedResult) {
            is PhoneRegistrationResult.Registered ->
                phoneCheckedResult.phone
            is PhoneRegistrationResult.InvalidPhone ->
                phoneCheckedResult.phone
            else ->
                null
        }

        // The code request Single is made a Maybe so both branches share one type. The empty
        // branch completes the outer chain without a value.
        return phone
                ?.let { phoneSendCodeUseCase
                        .requestCode(it)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .toMaybe()
                }
                ?: io.reactivex.Maybe.empty()
    }

    private fun handleCodeResult(state: ResendState) {
        // Success, error and completion each push false, so every terminal path of requestCode
        // ends the loading state.
        loadingSubject.onNext(false)

        when (state) {
            ResendState.ResendDoneState -> view?.showError()
            ResendState.ResendIdleState -> view?.showError()
            ResendState.ResendSentState -> view?.showPhoneCheckSuccess()
            ResendState.ResendErrorState -> view?.showError()
            is ResendState.CountdownState ->
                view?.showCodeRequestError(state.phone, state.seconds)
        }
    }

    private fun handleSendError(e: Throwable) {
        loadingSubject.onNext(false)

        // Connectivity is read when the failure arrives, so the message reflects the network state
        // at that moment.
        when (e) {
            is ResponseException.EmptyResponse ->
                view?.showNetworkError()
            else ->
                if (networkConnectionRepository.isConnected())
                    view?.showError()
                else
                    view?.showNoNetworkError()
        }
    }

    private fun endLoading() {
        loadingSubject.onNext(false)
    }

    /**
     * Runs on subscription, before validatePhone does any work, so true is queued ahead of any
     * false from the result handlers.
     */
    private fun beginLoading(d: io.reactivex.disposables.Disposable) {
        loadingSubject.onNext(true)
    }

    /**
     * The screen implements this contract. It provides four event streams the presenter subscribes
     * to in attachView, and display commands the presenter calls with results.
     */
    interface PhoneView {
        fun phoneInputChanges(): io.reactivex.Observable<String>
        fun nextClicks(): io.reactivex.Observable<Unit>
        fun continueClicks(): io.reactivex.Observable<Unit>
        fun countryClicks(): io.reactivex.Observable<Unit>
        fun closePhoneCodeList()
        fun openPhoneCodeList()
        fun hidePhoneError()
        fun showProgress()
        fun hideProgress()
        fun showError()
        fun showPhoneCheckSuccess()
        fun showPhoneNotFound()
        fun showPhoneChecked(phone: Phone)
        fun showCodeRequestError(phone: Phone, secondsLeft: Int)
        fun showPhoneAlreadyUsed()
        fun showPhoneCode(phoneCode: PhoneCode)
        fun showNoNetworkError()
        fun showNetworkError()
        fun showErrorMessage(errorMessage: Int)
    }


}
