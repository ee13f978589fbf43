/*
 * Phone-number entry screen that builds a PhoneInputPresenter from the registration data source,
 * validator and repository, and then serves as that presenter's view. The presenter reads input
 * through the click and text-change streams exposed here and calls the show and hide methods to
 * drive the error line, progress bar and next button. The presenter is created in onViewCreated,
 * attached in onStart and detached in onStop, so it only drives the widgets while the fragment is
 * started.
 */
package app.authorization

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
import androidx.fragment.app.FragmentManager
import app.common.app
import app.dialogs.ErrorDialogFactory
import app.network.ApiClientFactory
import app.phone.PhoneCodeCallback
import app.phone.PhoneInputPresenter
import app.phone.PhoneInputPresenter.PhoneView
import app.phone.SelectCountryCodeDialogFragment
import app.phone2.PhoneRegistrationInteractor
import app.registration.data.PersonPhoneRegistrationDataSource
import app.registration.validation.PhoneValidator
import app.registration2.PhoneRegistrationRepository
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import com.app.authorization.ui.PhoneNumberBindingActivity
import solnoto.net.huawei.R
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges

class PhoneNumberFragment : Fragment(), PhoneView, PhoneCodeCallback {

    private lateinit var phoneEditText: EditText
    private lateinit var errorMessage: TextView
    private lateinit var phoneCodeButton: TextView
    private lateinit var progress: ProgressBar
    private lateinit var buttonNext: Button

    /**
     * Rebuilt on every onViewCreated; because it is lateinit, nothing may touch it before the view
     * exists.
     */
    private lateinit var phoneInputPresenter: PhoneInputPresenter

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_bind_number_phone_input, container, false)

    override fun onStart() {
        super.onStart()
        // The fragment lifecycle runs this after onViewCreated, so the presenter and every widget
        // are initialised before the presenter receives this view.
        phoneInputPresenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        // Pairs with attachView in onStart; the same presenter is attached again if the fragment
        // restarts.
        phoneInputPresenter.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneCodeButton = view.findViewById(R.id.phone_code_menu)
        phoneEditText = view.findViewById(R.id.edit_phone)
        errorMessage = view.findViewById(R.id.text_error_message)
        // The error line and progress bar start hidden, and the presenter's callbacks toggle them
        // later.
        errorMessage.visibility = GONE
        progress = view.findViewById(R.id.progress)
        progress.visibility = GONE
        buttonNext = view.findViewById(R.id.button_next)

        val context = requireContext()
        val app = context.app
        val phoneApi = ApiClientFactory.personAuthApi
        val tokenDataSource = app.tokenDataSource
        val dataSource = PersonPhoneRegistrationDataSource(phoneApi, tokenDataSource)
        val phoneValidator = PhoneValidator
        val phoneInteractor = PhoneRegistrationInteractor(dataSource, phoneValidator)
        val phoneRepository = PhoneRegistrationRepository(dataSource)
        val networkConnectionRepository = app.networkConnectionRepository
        // All dependencies are wired by hand here, so this is the place to change what the
        // presenter talks to.
        phoneInputPresenter = PhoneInputPresenter(phoneInteractor, phoneRepository, networkConnectionRepository)
    }

    /**
     * This screen has no continue action, so the presenter never receives a continue event from
     * it.
     */
    override fun continueClicks(): io.reactivex.Observable<Unit> = io.reactivex.Observable.never()

    override fun nextClicks(): io.reactivex.Observable<Unit> = buttonNext.clicks()

    override fun hidePhoneError() {}

    override fun showPhoneNotFound() {
        errorMessage.visibility = VISIBLE
        errorMessage.text = getString(R.string.invalid_phone_symbols)
    }

    override fun countryClicks(): io.reactivex.Observable<Unit> = phoneCodeButton.clicks()

    override fun phoneInputChanges(): io.reactivex.Observable<String> = phoneEditText.textChanges().map { it.toString() }

    override fun closePhoneCodeList() {
        // Shows the country-code picker as a child dialog, tagged with its class's simple name.
        val dialogFragment = SelectCountryCodeDialogFragment()
        val fm: FragmentManager = childFragmentManager
        dialogFragment.show(fm, SelectCountryCodeDialogFragment::class.java.simpleName)
    }

    override fun onPhoneCodeSelected(countryCode: PhoneCode) {
            // Hands the selected country code to the presenter; showPhoneCode is the method that
            // puts a code's text on the button.
            phoneInputPresenter.setPhoneCode(countryCode)
    }

    override fun showPhoneCode(phoneCode: PhoneCode) {
        phoneCodeButton.text = phoneCode.code
    }

    override fun showPhoneChecked(phone: Phone) {
        errorMessage.visibility = VISIBLE
        errorMessage.text = getString(R.string.duplicate_phone)
    }

    override fun showErrorMessage(errorCode: Int) {
        errorMessage.visibility = VISIBLE
        // The string resource is used as a format pattern, and errorCode fills its placeholder.
        errorMessage.text = getString(R.string.invalid_phone_length).format(errorCode)
    }


    override fun showProgress() {
        // While progress shows, the disabled button emits no clicks, so no second request starts
        // until hideProgress enables it again.
        errorMessage.visibility = GONE
        progress.visibility = VISIBLE
        buttonNext.isEnabled = false
    }

    override fun showPhoneAlreadyUsed() {
        errorMessage.visibility = VISIBLE
        errorMessage.text = getString(R.string.empty_phone)
    }

    override fun showCodeRequestError(phone: Phone, errorCode: Int) {
        // The host activity must be a PhoneNumberBindingActivity; it receives the phone and the
        // code to show the code-sending step.
        errorMessage.visibility = GONE
        (requireActivity() as PhoneNumberBindingActivity).showCodeSendFragment(phone, errorCode)
    }

    override fun showPhoneCheckSuccess() {
        errorMessage.visibility = VISIBLE
        errorMessage.text = getString(R.string.invalid_phone)
    }

    override fun hideProgress() {
        progress.visibility = GONE
        buttonNext.isEnabled = true
    }

    override fun showNetworkError() {
        // These failures clear the inline error line and report through a dialog on the child
        // fragment manager instead.
        errorMessage.visibility = GONE
        ErrorDialogFactory.serverUnavailableDialog().showSafely(childFragmentManager)
    }

    override fun showNoNetworkError() {
        errorMessage.visibility = GONE
        ErrorDialogFactory.noInternetDialog().showSafely(childFragmentManager)
    }

    override fun showError() {
        errorMessage.visibility = GONE
        ErrorDialogFactory.unknownErrorDialog().showSafely(childFragmentManager)
    }

    override fun openPhoneCodeList() {
    }

    companion object {
        val TAG: String = PhoneNumberFragment::class.java.simpleName
    }
}
