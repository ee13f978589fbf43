/*
 * Runs the phone-number entry screen of the password-change flow and connects its views to a
 * PhoneVerificationPresenter. onViewCreated finds the views and builds the presenter from a shared
 * data source, interactor, repository and connection info. onStart attaches the fragment and may
 * prefill the number, and onStop calls dispose. The presenter reads user input through the
 * Observable methods and answers through the show and hide methods, which toggle the error line,
 * progress and buttons, open dialogs or hand control to the host activity. A code chosen through
 * PhoneCodeCallback goes back to the presenter.
 */
package app.passwordchange

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.appFromContext
import app.network.ApiClientFactory
import app.phone.PhoneCodeCallback
import app.phone.SelectCountryCodeDialogFragment
import app.dialogs.ErrorDialogFactory
import app.authorization.flow.PhoneVerificationPresenter
import com.app.authorization.password_change.presentation.ui.PhonePasswordChangeActivity
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import app.registration.data.PersonPhoneRegistrationDataSource
import app.registration2.PhoneRegistrationRepository
import app.phone2.PhoneRegistrationInteractor
import app.registration.validation.PhoneValidator
import app.resources.ToolUtils
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import solnoto.net.huawei.R

class PhoneInputFragment : Fragment(), PhoneVerificationPresenter.PhoneVerificationView, PhoneCodeCallback {

    /**
     * Built anew in each onViewCreated, attached in onStart and disposed in onStop, so onStart
     * relies on a view having been created first.
     */
    private lateinit var phoneInputPresenter: PhoneVerificationPresenter

    private lateinit var phoneEditText: EditText
    private lateinit var phoneCodeButton: TextView
    private lateinit var errorMessage: TextView
    private lateinit var buttonNext: Button
    private lateinit var progress: ProgressBar
    private lateinit var buttonCreateAcc: Button
    /**
     * Reset in onViewCreated, so a newly created view is filled from the arguments again.
     */
    private var phonePrefilled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_change_password_phone_input, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        phoneCodeButton = view.findViewById(R.id.phone_code_menu)
        phoneEditText = view.findViewById(R.id.edit_phone)
        // Starts hidden; each presenter callback either shows it with a message or hides it again.
        errorMessage = view.findViewById<TextView>(R.id.text_error_message).apply {
            visibility = GONE
        }
        progress = view.findViewById<ProgressBar>(R.id.progress).apply { visibility = GONE }
        buttonNext = view.findViewById(R.id.button_next)
        buttonCreateAcc = view.findViewById(R.id.account_create_btn)

        // The same phoneDataSource instance backs both the interactor and the repository.
        val personPhoneApi = ApiClientFactory.personAuthApi
        val phoneDataSource = PersonPhoneRegistrationDataSource(personPhoneApi, context.appFromContext().tokenDataSource)
        val phoneVerificationInteractor = PhoneRegistrationInteractor(phoneDataSource, PhoneValidator)
        val phoneVerificationRepository = PhoneRegistrationRepository(phoneDataSource)
        val connectionInfo = context.appFromContext().networkConnectionRepository
        phoneInputPresenter = PhoneVerificationPresenter(
            phoneVerificationInteractor,
            phoneVerificationRepository,
            connectionInfo
        )
        phonePrefilled = false
    }

    override fun onStart() {
        super.onStart()
        // Attaching first means the setPhoneCode call below runs with this fragment already
        // attached.
        phoneInputPresenter.attachView(this)
        // A phone passed in arguments is written into the field once per created view, so a
        // return to the foreground keeps what the user typed.
        if (!phonePrefilled) arguments?.let {
            // Same key that newInstance writes; when newInstance got null the key is absent, the
            // field stays empty and the flag stays false.
            val phone = it.getParcelable<Phone>("PHONE_EXTRA")
            if (phone != null) {
                phoneInputPresenter.setPhoneCode(phone.phoneCode)
                phoneEditText.setText(phone.digits)
                phonePrefilled = true
            }
        }
    }

    override fun onStop() {
        super.onStop()
        phoneInputPresenter.dispose()
    }

    override fun nextClicks(): Observable<Unit> =
        buttonNext.clicks()

    /**
     * RxBinding's textChanges also emits the current text on subscription, then every edit; each
     * CharSequence is turned into a String.
     */
    override fun phoneNumberChanges(): Observable<String> =
        phoneEditText.textChanges().map { it.toString() }

    override fun continueClicks(): Observable<Unit> =
        phoneCodeButton.clicks()

    override fun showResendTimer(seconds: Int) {
        errorMessage.visibility = VISIBLE
        // The resource is a format string whose placeholder takes seconds, so 30 puts 30 into the
        // message.
        errorMessage.text = String.format(getString(R.string.invalid_phone_length), seconds)
    }

    override fun resendClicks(): Observable<Unit> =
        buttonCreateAcc.clicks()

    /**
     * Hides the error line and the create-account button, the two views that showCodeLimitReached
     * makes visible.
     */
    override fun openCountryPicker() {
        errorMessage.visibility = GONE
        buttonCreateAcc.visibility = GONE
    }

    override fun showPhoneCode(phoneCode: PhoneCode) {
        phoneCodeButton.text = phoneCode.code
    }

    override fun showProgress() {
        errorMessage.visibility = GONE

        progress.visibility = VISIBLE
        // Stays disabled until hideProgress runs, so the next button cannot fire again while the
        // request is shown as running.
        buttonNext.isEnabled = false

        ToolUtils.hideKeyboardForActivity(requireActivity())
    }

    override fun showCodeExpired() {
        // Shown as a child fragment. This fragment implements PhoneCodeCallback, and
        // onPhoneCodeSelected passes a picked code to the presenter.
        val fragment = SelectCountryCodeDialogFragment()
        fragment.show(
            childFragmentManager,
            SelectCountryCodeDialogFragment::class.java.simpleName
        )
    }

    override fun showError() {

        errorMessage.visibility = GONE

        // Dialogs use childFragmentManager, so they are scoped to this fragment.
        ErrorDialogFactory
            .unknownErrorDialog()
            .showSafely(childFragmentManager)
    }

    override fun showNoInternet() {

        errorMessage.visibility = GONE

        ErrorDialogFactory
            .noInternetDialog()
            .showSafely(childFragmentManager)
    }

    override fun showWrongCode() {
        errorMessage.visibility = VISIBLE
        errorMessage.text = getString(R.string.empty_phone)
    }

    override fun showPhoneAlreadyRegistered(phone: Phone, codeLimit: Int) {
        errorMessage.visibility = GONE

        // The cast throws if the host is any other activity, so this screen must live in
        // PhonePasswordChangeActivity.
        val activity = requireActivity() as PhonePasswordChangeActivity?
        activity!!.showCodeSendScreen(phone, codeLimit)
    }

    override fun showServerError() {

        errorMessage.visibility = GONE

        ErrorDialogFactory
            .serverUnavailableDialog()
            .showSafely(childFragmentManager)
    }

    override fun hideProgress() {

        progress.visibility = GONE
        buttonNext.isEnabled = true
    }

    override fun showInvalidPhone() {
        errorMessage.visibility = VISIBLE
        errorMessage.text = getString(R.string.invalid_phone)
    }

    override fun showCodeInputError() {
        errorMessage.visibility = VISIBLE
        errorMessage.text = getString(R.string.invalid_phone_symbols)
    }

    override fun showCodeLimitReached() {
        errorMessage.visibility = VISIBLE
        errorMessage.text = getString(R.string.acc_with_phone_number_not_found)

        // Makes the create-account button visible, and resendClicks streams its clicks to the
        // presenter.
        buttonCreateAcc.visibility = VISIBLE
    }

    override fun onPhoneCodeSelected(countryCode: PhoneCode) {
        // The button label is set only through showPhoneCode, not here.
        phoneInputPresenter.setPhoneCode(countryCode)
    }

    /**
     * Also requires a PhonePasswordChangeActivity host and hands off to its sign-up screen.
     */
    override fun showCodeInput() {
        (requireActivity() as PhonePasswordChangeActivity).openSignUpScreen()
    }

    companion object {

        /**
         * Class simple name, returned by getTag for hosts that add or look up this fragment.
         */
        private val TAG = PhoneInputFragment::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        /**
         * A null phone gives an empty bundle, so onStart leaves the field and code as they are.
         */
        fun newInstance(phone: Phone?): PhoneInputFragment {
            val args = Bundle()
            if (phone != null) {
                args.putParcelable("PHONE_EXTRA", phone)
            }
            val fragment = PhoneInputFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
