package app.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.appFromContext
import app.dialogs.ErrorDialogFactory
import app.network.ApiClientFactory
import app.registration.data.PersonPhoneRegistrationDataSource
import app.phone2.PhoneRegistrationInteractor
import app.registration2.PhoneRegistrationRepository
import app.registration.validation.PhoneValidator
import app.resources.ToolUtils
import com.app.authorization.phone.model.Phone
import com.app.authorization.phone.model.PhoneCode
import com.app.registration.phone.presentation.PhoneSignUpActivity
import solnoto.net.huawei.R
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges

/**
 * Экран ввода телефона при регистрации
 */
class PhoneInputFragment : Fragment(), PhoneInputPresenter.PhoneView, PhoneCodeCallback {
    /**
     * All view fields are lateinit and are bound in onViewCreated, so touching any of them before
     * the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneCodeButton: TextView
    private lateinit var phoneEditText: EditText
    private lateinit var errorMessage: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var buttonNext: Button
    private lateinit var buttonResetPassword: Button
    private lateinit var buttonLogin: Button

    /**
     * Built in onViewCreated and used from onStart and onStop; the Fragment lifecycle runs
     * onViewCreated before onStart, so the presenter exists before attachView is called. A new
     * presenter is created every time the view is recreated.
     */
    private lateinit var phoneInputPresenter: PhoneInputPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_register_phone_input, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The view is attached only between onStart and onStop, so presenter calls into these
        // widgets happen only while the fragment is started.
        phoneInputPresenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        phoneInputPresenter.detach()
    }

    override fun showNoNetworkError() {
        // The inline error text is hidden before the dialog opens, so only one error is visible at
        // a time.
        errorMessage.visibility = View.GONE
        ErrorDialogFactory.noInternetDialog().showSafely(childFragmentManager)
    }

    override fun showCodeRequestError(phone: Phone, errorCode: Int) {
        // The cast requires the host activity to be a PhoneSignUpActivity; any other host throws
        // ClassCastException here and in the other navigation methods.
        errorMessage.visibility = View.GONE
        (requireActivity() as PhoneSignUpActivity).sendPhoneCode(phone, errorCode)
    }

    override fun showNetworkError() {
        errorMessage.visibility = View.GONE
        ErrorDialogFactory.serverUnavailableDialog().showSafely(childFragmentManager)
    }

    override fun nextClicks(): io.reactivex.Observable<Unit> {
        // The presenter receives the RxBinding click stream for Next rather than a listener. While
        // showProgress has disabled the button, it emits nothing.
        return buttonNext.clicks()
    }

    override fun continueClicks(): io.reactivex.Observable<Unit> {
        return buttonLogin.clicks()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phoneCodeButton = view.findViewById(R.id.phone_code_menu)
        phoneEditText = view.findViewById(R.id.edit_phone)
        errorMessage = view.findViewById(R.id.text_error_message)
        errorMessage.visibility = View.GONE
        progressBar = view.findViewById(R.id.progress)
        progressBar.visibility = View.GONE
        buttonNext = view.findViewById(R.id.button_next)
        buttonResetPassword = view.findViewById(R.id.button_restore_password)
        buttonResetPassword.visibility = View.GONE
        buttonLogin = view.findViewById(R.id.button_login)

        // The dependencies are assembled by hand. The same dataSource instance is shared by the
        // interactor and the repository, so both read through one API client and token source.
        val phoneApi = ApiClientFactory.personAuthApi
        val context = requireContext()
        val tokenDataSource = context.appFromContext().tokenDataSource
        val dataSource = PersonPhoneRegistrationDataSource(phoneApi, tokenDataSource)
        // PhoneValidator is referenced as an object, not constructed.
        val phoneValidator = PhoneValidator
        val interactor = PhoneRegistrationInteractor(dataSource, phoneValidator)
        val repository = PhoneRegistrationRepository(dataSource)
        val context1 = requireContext()
        val networkConnectionRepository = context1.appFromContext().networkConnectionRepository
        phoneInputPresenter = PhoneInputPresenter(interactor, repository, networkConnectionRepository)
    }

    override fun openPhoneCodeList() {
        (requireActivity() as PhoneSignUpActivity).openAuthorization()
    }

    override fun hideProgress() {
        // Reverses showProgress by hiding the spinner and re-enabling Next, so the user can submit
        // again after a response.
        progressBar.visibility = View.GONE
        buttonNext.isEnabled = true
    }

    override fun closePhoneCodeList() {
        val phoneCodeDialogFragment = SelectCountryCodeDialogFragment()
        phoneCodeDialogFragment.show(childFragmentManager, SelectCountryCodeDialogFragment::class.java.simpleName)
    }

    override fun showProgress() {
        errorMessage.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        // Disabling Next while the request runs stops repeated submissions, because a disabled
        // button emits no clicks to the presenter.
        buttonNext.isEnabled = false
        ToolUtils.hideKeyboardForActivity(requireActivity())
    }

    override fun showError() {
        errorMessage.visibility = View.GONE
        ErrorDialogFactory.unknownErrorDialog().showSafely(childFragmentManager)
    }

    override fun showErrorMessage(resId: Int) {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone_length).format(resId)
    }

    override fun showPhoneChecked(phone: Phone) {
        // Reveals the reset-password button, which stays visible until hidePhoneError runs.
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.duplicate_phone)
        buttonResetPassword.visibility = View.VISIBLE
        // Each call replaces the click listener, so the reset flow always opens with the phone
        // from the most recent check.
        buttonResetPassword.setOnClickListener { openRestorePassword(phone) }
    }

    fun openRestorePassword(phone: Phone) {
        (requireActivity() as PhoneSignUpActivity)
            .openPasswordChange(phone)
    }

    override fun showPhoneCheckSuccess() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone)
    }

    override fun showPhoneNotFound() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.invalid_phone_symbols)
    }

    override fun showPhoneCode(phoneCode: PhoneCode) {
        phoneCodeButton.text = phoneCode.code
    }

    override fun phoneInputChanges(): io.reactivex.Observable<String> {
        // textChanges emits the current text as soon as it is subscribed to, then every edit. Each
        // value is converted to String so the presenter never holds the mutable Editable.
        return phoneEditText.textChanges().map { it.toString() }
    }

    override fun showPhoneAlreadyUsed() {
        errorMessage.visibility = View.VISIBLE
        errorMessage.text = getString(R.string.empty_phone)
    }

    override fun onPhoneCodeSelected(phoneCode: PhoneCode) {
        // Receives the choice from the country-code dialog through PhoneCodeCallback and passes it
        // to the presenter.
        phoneInputPresenter.setPhoneCode(phoneCode)
    }

    override fun hidePhoneError() {
        // Only the reset-password button is hidden; the error text keeps its current visibility.
        buttonResetPassword.visibility = View.GONE
    }

    override fun countryClicks(): io.reactivex.Observable<Unit> {
        return phoneCodeButton.clicks()
    }

    companion object {
        /**
         * The tag is the simple class name, "PhoneInputFragment".
         */
        val TAG: String = PhoneInputFragment::class.java.simpleName

        fun newInstance(): PhoneInputFragment {
            return PhoneInputFragment()
        }
    }
}
