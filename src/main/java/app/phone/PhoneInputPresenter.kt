package app.phone

import app.audio.io.NetworkConnectionRepository
import app.network.error.ResponseException
import app.phone2.PhoneRegistrationInteractor
import app.phonecheck.PhoneRegistrationResult
import app.phonecheck.ResendState
import app.registration2.PhoneRegistrationRepository
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import java.util.concurrent.TimeUnit

class PhoneInputPresenter(
        private val phoneCheckUseCase: PhoneRegistrationInteractor,
        private val phoneSendCodeUseCase: PhoneRegistrationRepository,
        private val networkConnectionRepository: NetworkConnectionRepository
) {

    private var view: PhoneView? = null

    private var phoneCheckDisposable: al.b_2? = null

    /**
     * This is the default code until setPhoneCode is called. submitPhone reads it at click time,
     * so the code chosen last is the one that gets sent.
     */
    private var selectedPhoneCode: PhoneCode = PhoneCode(
            title = "Россия",
            code = "+7",
            countryId = 10,
            countryLink = "url"
    )

    /**
     * beginLoading sets this to true. The code-result, error and completion handlers set it back
     * to false. applyLoadingState turns each value into showing or hiding the progress.
     */
    private var loadingSubject = wl.b_2.H0<Boolean>()

    private val disposables = al.a_2()

    fun attachView(view: PhoneView) {
        this.view = view
        view.showPhoneCode(selectedPhoneCode)

        // The phone input stream is used twice: once joined with next clicks to submit, and once
        // to hide the phone error.
        val phoneInput = view.phoneInputChanges().n0()

        disposables.b(
                view
                        .nextClicks()
                        .x0(1, TimeUnit.SECONDS)
                        .D0(phoneInput) { clickEvent: Unit, phoneNumber: String -> passThroughPhone(clickEvent, phoneNumber) }
                        .p0 { submitPhone(it) }
        )

        disposables.d(
                loadingSubject
                        .X()
                        .u(500, TimeUnit.MILLISECONDS)
                        .i0(zk.a_2.a())
                        .p0 { applyLoadingState(it) },
                phoneInput
                        .p0 { onPhoneInvalid(it) },
                view
                        .continueClicks()
                        .x0(1, TimeUnit.SECONDS)
                        .p0 { requestCodeList(it) },
                view
                        .countryClicks()
                        .x0(1, TimeUnit.SECONDS)
                        .p0 { handleCloseClick(it) }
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

    /**
     * This runs on every input change. It only hides the phone error and never looks at the text.
     */
    private fun onPhoneInvalid(s: String) {
        view?.hidePhoneError()
    }

    private fun requestCodeList(u: Unit) {
        view?.openPhoneCodeList()
    }

    /**
     * countryClicks leads here and closes the code list; continueClicks is the one that opens it.
     */
    private fun handleCloseClick(u: Unit) {
        view?.closePhoneCodeList()
    }

    fun setPhoneCode(phoneCode: PhoneCode) {
        this.selectedPhoneCode = phoneCode

        view?.showPhoneCode(phoneCode)
    }

    private fun requestCode(phoneNumber: String, phoneCode: PhoneCode) {
        // Only one request can run at a time, so a click while phoneCheckDisposable is set is
        // ignored. detachView sets the field back to null, which lets a later click start a new
        // request.
        if (phoneCheckDisposable == null) {
            phoneCheckDisposable = phoneCheckUseCase
                    .validatePhone(phoneNumber, phoneCode)
                    .D(vl.a_2.c())
                    .y(zk.a_2.a())
                    .m { beginLoading(it) }
                    .k { detachView() }
                    .n { handleCheckResult(it) }
                    .t { checkPhone(it) }
                    .p(
                            { handleCodeResult(it) },
                            { handleSendError(it) },
                            { endLoading() }
                    )

        }
    }

    /**
     * The view is cleared first, so any callback that arrives later goes through view?. and shows
     * nothing.
     */
    fun detach() {
        view = null

        val d = phoneCheckDisposable
        if (d != null && !d.k()) {
            d.dispose()
        }

        disposables.e()
    }

    private fun detachView() {
        phoneCheckDisposable = null
    }

    /**
     * This shows a message for the listed results only. Verified, Found and any other result show
     * nothing here; checkPhone handles Verified and Found.
     */
    private fun handleCheckResult(result: PhoneRegistrationResult) =
            when (result) {
                PhoneRegistrationResult.Error -> view?.showError()
                is PhoneRegistrationResult.ErrorMessage -> view?.showErrorMessage(result.errorMessage)
                is PhoneRegistrationResult.Checked -> view?.showPhoneChecked(result.phone)
                PhoneRegistrationResult.CheckSuccess -> view?.showPhoneCheckSuccess()
                PhoneRegistrationResult.AlreadyUsed -> view?.showPhoneAlreadyUsed()
                PhoneRegistrationResult.NotFound -> view?.showPhoneNotFound()
                else -> { }
            }

    /**
     * Only Verified and Found carry a phone to request a code for. Any other result falls back to
     * wk.i_2.g().
     */
    private fun checkPhone(phoneCheckedResult: PhoneRegistrationResult): wk.m_2<ResendState> {
        val phone = when (phoneCheckedResult) {
            is PhoneRegistrationResult.Verified ->
                phoneCheckedResult.phone
            is PhoneRegistrationResult.Found ->
                phoneCheckedResult.phone
            else ->
                null
        }

        return phone
                ?.let { phoneSendCodeUseCase
                        .requestCode(it)
                        .D(vl.a_2.c())
                        .y(zk.a_2.a())
                        .H()
                }
                ?: wk.i_2.g()
    }

    /**
     * Loading is cleared before the state is shown. Done, Idle and Error all show the generic
     * error, and only Sent shows success.
     */
    private fun handleCodeResult(state: ResendState) {
        loadingSubject.c(false)

        when (state) {
            ResendState.ResendDoneState -> view?.showError()
            ResendState.ResendIdleState -> view?.showError()
            ResendState.ResendSentState -> view?.showPhoneCheckSuccess()
            ResendState.ResendErrorState -> view?.showError()
            is ResendState.CountdownState ->
                view?.showCodeRequestError(state.phone, state.secondsLeft)
        }
    }

    /**
     * EmptyResponse is always shown as a network error. Any other failure shows the generic error
     * when connected, and the no-network error otherwise.
     */
    private fun handleSendError(e: Throwable) {
        loadingSubject.c(false)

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
        loadingSubject.c(false)
    }

    /**
     * The argument is not used; this only raises the loading flag.
     */
    private fun beginLoading(d: al.b_2) {
        loadingSubject.c(true)
    }

    interface PhoneView {
        fun phoneInputChanges(): wk.n_2<String>
        fun nextClicks(): wk.n_2<Unit>
        fun continueClicks(): wk.n_2<Unit>
        fun countryClicks(): wk.n_2<Unit>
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
