/*
 * Runs the phone-entry screen of phone authorization as the passive view of PhoneInputPresenter.
 * onCreate builds the presenter and its data source and interactors once. onViewCreated binds the
 * widgets and then attaches the presenter, and onDestroyView detaches it, so the presenter only
 * touches widgets that exist. User input reaches the presenter as RxBinding streams for Next
 * clicks, country-code clicks and text edits. The presenter answers through the show and open
 * methods, which switch error text, progress and buttons or navigate through the host
 * PhoneAuthActivity. A country chosen through PhoneCodeCallback is passed on to the presenter.
 */
package app.auth.phone

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.auth.phone.PhoneInputPresenter.PhoneInputView
import com.app.authorization.phone.PhoneAuthActivity
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import app.common.app
import app.resources.ToolUtils
import app.dialogs.ErrorDialogFactory
import app.phone.PhoneCodeCallback
import app.phone.SelectCountryCodeDialogFragment
import app.registration.data.PersonPhoneRegistrationDataSource
import app.phone2.PhoneRegistrationInteractor
import app.registration2.PhoneRegistrationRepository
import app.network.ApiClientFactory
import app.registration.validation.PhoneValidator
import solnoto.net.huawei.R
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges

/**
 * Acts both as the presenter's view and as the receiver of chosen country codes, so both flows end
 * in the same presenter.
 */
class PhoneInputFragment : Fragment(), PhoneInputView, PhoneCodeCallback {

    /**
     * Every widget field is lateinit and set only in onViewCreated; reading one before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var phoneCodeButton: TextView
    private lateinit var phoneEditText: EditText
    private lateinit var errorMessage: TextView
    private lateinit var progress: ProgressBar
    private lateinit var buttonNext: Button
    private lateinit var buttonCreateAccount: Button

    /**
     * Created once per fragment instance in onCreate, so it outlives view recreation and keeps
     * state such as the selected code; each new view attaches to the same presenter.
     */
    private lateinit var phoneInputPresenter: PhoneInputPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val personAuthApi = ApiClientFactory.personAuthApi
        val appFromContext = requireContext().app

        // One data source feeds both the interactor that validates and checks the number and the
        // repository that requests the code.
        val dataSource =
            PersonPhoneRegistrationDataSource(personAuthApi, appFromContext.tokenDataSource)
        val phoneCheckUseCase = PhoneRegistrationInteractor(dataSource, PhoneValidator)
        val phoneSendCodeUseCase = PhoneRegistrationRepository(dataSource)
        val connectionRepository = requireContext().app.networkConnectionRepository

        // The connection repository lets the presenter choose which error dialog to show after a
        // failed check.
        phoneInputPresenter =
                PhoneInputPresenter(phoneCheckUseCase, phoneSendCodeUseCase, connectionRepository)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auth_phone_input, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching drops the view reference and disposes the subscriptions to click and text
        // streams of the widgets being destroyed; without it, later results would call into a dead
        // view.
        phoneInputPresenter.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        phoneCodeButton = view.findViewById(R.id.phone_code_menu)
        phoneEditText = view.findViewById(R.id.edit_phone)
        errorMessage = view.findViewById(R.id.text_error_message)
        // Error text, progress and the sign-up button start hidden; only the presenter's callbacks
        // reveal them.
        errorMessage.visibility = View.GONE

        progress = view.findViewById(R.id.progress)
        progress.visibility = View.GONE
        buttonNext = view.findViewById(R.id.button_next)
        buttonCreateAccount = view.findViewById(R.id.button_create_account)
        buttonCreateAccount.visibility = View.GONE
        buttonCreateAccount.text = getString(R.string.sign_up)
        buttonCreateAccount.setOnClickListener {
            phoneInputPresenter.onCreateAccountClicked()
        }

        // Must run after every widget field is assigned, because attach immediately calls
        // setPhoneCode and subscribes to the click and text streams of these widgets.
        phoneInputPresenter.attach(this)

        val userAgreementTextView = view.findViewById<TextView>(R.id.text_user_agreement)
        // LinkMovementMethod makes links inside the agreement text respond to taps.
        userAgreementTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Disabling Next blocks new clicks while a check runs, and hiding the keyboard uncovers the
     * progress bar and error area.
     */
    override fun showLoading() {
        errorMessage.visibility = View.GONE
        progress.visibility = View.VISIBLE
        buttonCreateAccount.visibility = View.GONE
        buttonNext.isEnabled = false

        ToolUtils.hideKeyboardForActivity(requireActivity())
    }

    /**
     * Leaves any error text and sign-up button as they are; only showLoading hides them.
     */
    override fun hideLoading() {
        progress.visibility = View.GONE
        buttonNext.isEnabled = true
    }

    /**
     * The only place that shows the sign-up button; it stays visible until the next showLoading.
     */
    override fun showAccountNotFound() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.account_not_found)
        buttonCreateAccount.visibility = View.VISIBLE
    }

    override fun showInvalidPhone() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone)
    }

    override fun showInvalidSymbols() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone_symbols)
    }

    /**
     * The cast requires the host to be PhoneAuthActivity; any other host throws ClassCastException
     * here and in the other navigation methods.
     */
    override fun openCodeConfirmation(phone: Phone, resendAfter: Int) {
        errorMessage.visibility = View.GONE
        val authActivity = requireActivity() as PhoneAuthActivity
        authActivity.showCodeSendFragment(phone, resendAfter)
    }

    override fun onPhoneAccepted(phone: Phone) {
        val authActivity = requireActivity() as PhoneAuthActivity
        authActivity.showLoginFragment(phone)
    }

    /**
     * showNetworkError, showServerErrorDialog and showTimeoutDialog show the factory's
     * unknownErrorDialog, noInternetDialog and serverUnavailableDialog respectively, each on the
     * child manager after clearing the inline error.
     */
    override fun showNetworkError() {
        errorMessage.visibility = View.GONE
        ErrorDialogFactory.unknownErrorDialog().showSafely(childFragmentManager)
    }

    override fun showServerErrorDialog() {
        errorMessage.visibility = View.GONE
        ErrorDialogFactory.noInternetDialog().showSafely(childFragmentManager)
    }

    override fun showTimeoutDialog() {
        errorMessage.visibility = View.GONE
        ErrorDialogFactory.serverUnavailableDialog().showSafely(childFragmentManager)
    }

    /**
     * The presenter stores the code for the next check and sends it back through setPhoneCode to
     * update the button label.
     */
    override fun onPhoneCodeSelected(phoneCode: PhoneCode) {
        phoneInputPresenter.selectPhoneCode(phoneCode)
    }

    override fun showInvalidPhoneLength(phoneLength: Int) {
        errorMessage.visibility = View.VISIBLE
        // String.format fills the resource's placeholder with the length the presenter takes from
        // an InvalidLength result.
        errorMessage.text = String.format(getString(R.string.invalid_phone_length), phoneLength)
    }

    override fun showCountryPicker() {
        // Shown on the child manager and tagged with the class's simple name.
        SelectCountryCodeDialogFragment().show(childFragmentManager, SelectCountryCodeDialogFragment::class.java.simpleName)
    }

    override fun showEmptyPhoneError() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.empty_phone)
    }

    override fun setPhoneCode(phoneCode: PhoneCode) {
        phoneCodeButton.text = phoneCode.code
    }

    override fun openSignUp() {
        val authActivity = requireActivity() as PhoneAuthActivity
        authActivity.openRegistrationByEmail()
    }

    /**
     * Each call builds a new stream from the current widgets; the presenter subscribes to them
     * once per attach.
     */
    override fun nextButtonClicks() = buttonNext.clicks()
    override fun phoneCodeClicks() = phoneCodeButton.clicks()
    /**
     * Each CharSequence is turned into a String to match PhoneInputView's io.reactivex.Observable<String>.
     */
    override fun phoneNumberChanges() = phoneEditText.textChanges().map { toStringOf(it) }

    companion object {
        private fun toStringOf(c: CharSequence) = c.toString()
    }
}
