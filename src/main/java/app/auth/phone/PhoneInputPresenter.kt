package app.auth.phone

import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import app.registration2.PhoneRegistrationRepository
import results.PhoneRegistrationResult
import results.ResendState
import app.phone2.PhoneRegistrationInteractor
import app.audio.io.NetworkConnectionRepository
import app.network.error.ResponseException
import java.util.concurrent.TimeUnit

/**
 * Validates the entered number and requests a confirmation code for a valid one. The view is null
 * outside attach and detach, so every view call is null-safe.
 */
class PhoneInputPresenter(
        private val phoneCheckUseCase: PhoneRegistrationInteractor,
        private val phoneSendCodeUseCase: PhoneRegistrationRepository,
        private val networkConnectionRepository: NetworkConnectionRepository
) {

    private var view: PhoneInputView? = null
    private var checkSubscription: al.b_2? = null
    /**
     * This default shows on attach until the user picks another code.
     */
    private var phoneCode = PhoneCode("Россия", "+7", 10, "url")
    private val loadingSubject: wl.b_2<Boolean> = wl.b_2.H0<Boolean>()
    private val disposables = al.a_2()

    /**
     * Each attach adds subscriptions, so it must be paired with detach.
     */
    fun attach(view: PhoneInputView) {
        this.view = view
        // Init
        view.setPhoneCode(phoneCode)

        // Listeners
        disposables.b(
                view.nextButtonClicks()
                        .x0(1, TimeUnit.SECONDS)
                        .D0(view.phoneNumberChanges()) { click: yl.u_2, phone: String -> phoneFromClick(click, phone) }
                        .p0({ onPhoneNumberEntered(it) })
        )

        disposables.d(
                loadingSubject.X()
                        .u(500, TimeUnit.MILLISECONDS)
                        .i0(zk.a_2.a())
                        .p0({ onLoadingChanged(it) }),
                view.phoneCodeClicks()
                        .x0(1, TimeUnit.SECONDS)
                        .p0({ onCountryPickerRequested(it) })
        )

    }

    fun selectPhoneCode(phoneCode: PhoneCode) {
        this.phoneCode = phoneCode
        view?.setPhoneCode(phoneCode)
    }

    fun onCreateAccountClicked() {
        view?.openSignUp()
    }

    fun detach() {
        view = null
        // Disposes a running check so its callbacks do not outlive the view.
        checkSubscription?.takeIf { !it.k() }?.dispose()
        disposables.e()
    }

    private fun onPhoneNumberEntered(phone: String) = checkPhone(phone, phoneCode)

    private fun onLoadingChanged(isLoading: Boolean) {
        if (isLoading) view?.showLoading() else view?.hideLoading()
    }

    private fun onCountryPickerRequested(event: yl.u_2) {
        view?.showCountryPicker()
    }

    private fun checkPhone(phone: String, phoneCode: PhoneCode) {
        // A non-null checkSubscription means a check is running. Further submits are ignored until
        // clearCheckSubscription resets it.
        if (checkSubscription == null) {
            checkSubscription =
                    phoneCheckUseCase.validatePhone(phone, phoneCode)
                            .D(vl.a_2.c())
                            .y(zk.a_2.a())
                            .m { onCheckStarted(it) }
                            .k { clearCheckSubscription() }
                            .n { response -> onCheckResult(response) }
                            .t(::sendCodeIfFound)
                            .p(::onResendStateChanged, ::onCheckError, ::onCheckFinished)
        }
    }

    private fun onResendStateChanged(result: ResendState) {
        // Loading is switched off before navigating or showing an error.
        loadingSubject.c(false)

        when (result) {
            ResendState.ResendIdleState -> view?.showNetworkError()
            ResendState.ResendSentState -> view?.showInvalidPhone()
            ResendState.ResendErrorState -> view?.showNetworkError()
            is ResendState.CountdownState -> view?.openCodeConfirmation(result.phone, result.seconds)
            ResendState.ResendDoneState -> view?.showNetworkError()
        }

    }

    private fun onCheckError(throwable: Throwable) {
        loadingSubject.c(false)
        // An EmptyResponse shows the timeout dialog even when offline. Otherwise connectivity
        // decides which dialog appears.
        when {
            throwable is ResponseException.EmptyResponse -> view?.showTimeoutDialog()
            !networkConnectionRepository.isConnected() -> view?.showServerErrorDialog()
            else -> view?.showNetworkError()
        }
    }

    private fun clearCheckSubscription() {
        checkSubscription = null
    }


    private fun onCheckStarted(checkSubscription: al.b_2) {
        loadingSubject.c(true)
    }

    private fun onCheckFinished() {
        loadingSubject.c(false)
    }

    private fun onCheckResult(phoneCheckResult: PhoneRegistrationResult) {
        when (phoneCheckResult) {
            is PhoneRegistrationResult.Success -> view?.onPhoneAccepted(phoneCheckResult.phone)
            is PhoneRegistrationResult.AccountNotFound -> view?.showAccountNotFound()
            PhoneRegistrationResult.InvalidPhone -> view?.showInvalidPhone()
            PhoneRegistrationResult.NetworkError -> view?.showNetworkError()
            PhoneRegistrationResult.EmptyPhone -> view?.showEmptyPhoneError()
            is PhoneRegistrationResult.InvalidPhoneLength -> view?.showInvalidPhoneLength(phoneCheckResult.length)
            PhoneRegistrationResult.InvalidSymbols -> view?.showInvalidSymbols()
            else -> {}
        }
    }

    /**
     * Only a Valid result requests a code; every other result yields wk.i_2.g() instead.
     */
    private fun sendCodeIfFound(phoneCheckResult: PhoneRegistrationResult): wk.m_2<ResendState> = when (phoneCheckResult) {
        is PhoneRegistrationResult.Valid -> phoneSendCodeUseCase.requestCode(phoneCheckResult.phone)
                .D(vl.a_2.c())
                .y(zk.a_2.a())
                .H()
        else -> wk.i_2.g()
    }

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
        fun nextButtonClicks(): wk.n_2<yl.u_2>
        fun openSignUp()
        fun showInvalidPhone()
        fun showInvalidSymbols()

        fun phoneNumberChanges(): wk.n_2<String>
        fun phoneCodeClicks(): wk.n_2<yl.u_2>
    }

    companion object {
        /**
         * Only the phone string is kept; the click value itself is not used.
         */
        private fun phoneFromClick(click: yl.u_2, phone: String) = phone
    }
}
