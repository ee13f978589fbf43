/*
 * Collects a name and password for phone sign-up and passes them to a PhoneRegisterPresenter. The
 * presenter reads the fields' text changes and the submit clicks through the RegisterView methods,
 * then calls back to show errors, loading and success. onCreate reads the phone and code arguments
 * stored by newInstance and builds the use case and the presenter. onViewCreated binds the views,
 * resolves the themed field backgrounds and then attaches the presenter, and onDestroyView
 * detaches it. An error sets a field's label text and its background, and showLoading resets both
 * before showing progress.
 */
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
import app.clock.ContentClock
import app.dialogs.ErrorDialogFactory
import app.network.ApiClientFactory
import la.HttpPersonPhoneRegisterGateway
import app.registration.validation.NameValidator
import app.registration.validation.PasswordValidator
import app.registration2.PhoneSignUpUseCase
import app.resources.ToolUtils
import com.app.authorization.phone.model.Phone
import solnoto.net.huawei.R
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges

class PhoneNamePasswordFragment : Fragment(), PhoneRegisterPresenter.RegisterView {

    private lateinit var presenter: PhoneRegisterPresenter
    private lateinit var mainActionButton: Button
    private lateinit var secondaryActionButton: Button
    private lateinit var descriptionText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var nameEdit: EditText
    private lateinit var nameHint: TextView
    private lateinit var passwordEdit: EditText
    private lateinit var passwordHint: TextView

    /**
     * Drawable resource ids read from theme attributes in onViewCreated. A value of 0 means the
     * theme gave no resource, and the apply helpers then leave the background as it is.
     */
    private var errorBackgroundResId = 0
    private var backgroundResId = 0

    /**
     * Throws IllegalArgumentException when the arguments lack the bundle keys written by
     * newInstance, so the fragment must be built with those keys. The presenter is created here,
     * before any view exists, and is attached only later in onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        val phone = arguments.getParcelable<Phone>("phone_key") ?: throw IllegalArgumentException(
                "Fragment $arguments does not have argument for phone.")
        val verificationCode = arguments.getString("verification_code_key")
                ?: throw IllegalArgumentException("Fragment $arguments does not have argument for code.")
        val app = appFromContext(requireContext())
        val phoneApi = ApiClientFactory.personAuthApi
        val tokenDataSource = app.getTokenProvider()
        val contentResolver = ContentClock(requireContext().contentResolver)
        val registerGateway = HttpPersonPhoneRegisterGateway(phoneApi, tokenDataSource, contentResolver)
        val tokenProvider = app.getTokenProvider()
        val personInfoStore = app.getPersonInfoStore()
        val nameValidator = NameValidator
        val passwordValidator = PasswordValidator()
        val registerUseCase = PhoneSignUpUseCase(tokenProvider, personInfoStore, registerGateway, nameValidator, passwordValidator)
        val networkConnectionRepository = app.getNetworkConnectionRepository()
        presenter = PhoneRegisterPresenter(registerUseCase, networkConnectionRepository, phone, verificationCode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auth_name_password_input, container,
                false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the attach at the end of onViewCreated. The presenter lives as long as the
        // fragment, so a recreated view attaches the same instance again.
        presenter.detach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nameEdit = view.findViewById(R.id.edit_name)
        nameHint = view.findViewById(R.id.name_label)
        passwordEdit = view.findViewById(R.id.edit_password)
        passwordHint = view.findViewById(R.id.password_label)
        mainActionButton = view.findViewById(R.id.main_action_button)
        mainActionButton.text = getString(R.string.sign_up)
        secondaryActionButton = view.findViewById(R.id.secondary_action_button)
        secondaryActionButton.visibility = View.GONE
        descriptionText = view.findViewById(R.id.text_description_message)
        descriptionText.visibility = View.GONE
        progressBar = view.findViewById(R.id.progress)
        progressBar.visibility = View.GONE
        // Each theme attribute is looked up in its own TypedArray, read at index 0 with a default
        // of 0, and recycled right after reading.
        val textError = intArrayOf(R.attr.editTextBackgroundStyle)
        val backgroundAttrs = requireActivity().theme.obtainStyledAttributes(textError)
        backgroundResId = backgroundAttrs.getResourceId(0, 0)
        backgroundAttrs.recycle()
        val textErrorState = intArrayOf(R.attr.editTextBackgroundErrorStyle)
        val backgroundErrorAttrs = requireActivity().theme.obtainStyledAttributes(textErrorState)
        errorBackgroundResId = backgroundErrorAttrs.getResourceId(0, 0)
        backgroundErrorAttrs.recycle()
        // Attaching last means every lateinit view is assigned before the presenter can subscribe
        // to nameChanges, passwordChanges or submitClicks.
        presenter.attach(this)
    }

    override fun nameChanges(): io.reactivex.Observable<String> {
        // text changes of the name field as strings
        return nameEdit.textChanges()
                .map { it.toString() }
    }

    /**
     * Writes the message into the label above the field instead of the EditText's own error, and
     * marks the field with the error background. showLoading is what restores both.
     */
    private fun showNameError(stringId: Int) {
        nameHint.text = getString(stringId)
        applyErrorBackground(nameEdit)
    }

    private fun showPasswordError(stringId: Int) {
        passwordHint.text = getString(stringId)
        applyErrorBackground(passwordEdit)
    }

    override fun showNameError() {
        showPasswordError(R.string.too_short_password)
    }

    override fun showTermsError() {
        showNameError(R.string.too_short_name)
    }

    override fun passwordChanges(): io.reactivex.Observable<String> {
        // text changes of the password field as strings
        return passwordEdit.textChanges()
                .map { it.toString() }
    }

    override fun showEmailError() {
        showNameError(R.string.too_long_name)
    }

    override fun showRegistered() {
        showPasswordError(R.string.invalid_password_symbols)
    }

    override fun showIncorrectCode() {
        showPasswordError(R.string.too_long_password)
    }

    override fun showRegistrationSuccess() {
        showNameError(R.string.invalid_name_symbols)
    }

    override fun submitClicks(): io.reactivex.Observable<Unit> {
        // events from the main action button
        return mainActionButton.clicks()
    }

    override fun showCodeExpired() {
        showPasswordError(R.string.invalid_password_symbols)
    }

    override fun showSuccess() {
        (requireActivity() as ResultListener).onRegisterSuccess()
    }

    override fun showNoConnection() {
        // Dialogs are shown through childFragmentManager, so this fragment is their host rather
        // than the activity.
        ErrorDialogFactory.noInternetDialog().showSafely(childFragmentManager)
    }

    override fun showServerError() {
        ErrorDialogFactory.serverUnavailableDialog().showSafely(childFragmentManager)
    }

    override fun showError() {
        ErrorDialogFactory.unknownErrorDialog().showSafely(childFragmentManager)
    }

    /**
     * Skipped when the attribute resolved to 0, because 0 is not a valid resource id. The same
     * guard applies to applyErrorBackground.
     */
    private fun applyDefaultBackground(editTextToUpdate: EditText) {
        if (backgroundResId != 0) {
            editTextToUpdate.setBackgroundResource(backgroundResId)
        }
    }

    private fun applyErrorBackground(editTextToUpdate: EditText) {
        if (errorBackgroundResId != 0) {
            editTextToUpdate.setBackgroundResource(errorBackgroundResId)
        }
    }

    /**
     * Clears any earlier validation state by restoring the default label texts and backgrounds on
     * both fields, then swaps the button for the progress bar. INVISIBLE rather than GONE keeps
     * the button's space, so the layout does not shift while loading.
     */
    override fun showLoading() {
        nameHint.text = getString(R.string.username_or_nickname)
        passwordHint.text = getString(R.string.password_hint)
        applyDefaultBackground(passwordEdit)
        applyDefaultBackground(nameEdit)
        progressBar.visibility = View.VISIBLE
        mainActionButton.visibility = View.INVISIBLE
        ToolUtils.hideKeyboardForActivity(requireActivity())
    }

    /**
     * Reverses only the visibility changes of showLoading; the labels and backgrounds stay as
     * showLoading or a later error left them.
     */
    override fun hideLoading() {
        progressBar.visibility = View.GONE
        mainActionButton.visibility = View.VISIBLE
    }

    /**
     * Must be implemented by the hosting activity; showSuccess calls it when the presenter reports
     * success.
     */
    interface ResultListener {
        fun onRegisterSuccess()
    }

    companion object {
        private val TAG: String = PhoneNamePasswordFragment::class.java.simpleName

        /**
         * Returns the simple class name, for example "PhoneNamePasswordFragment".
         */
        fun getFragmentTag(): String {
            return TAG
        }

        /**
         * Rejects an empty or whitespace-only code with IllegalArgumentException before creating
         * the fragment. The keys written here are the ones onCreate reads back, so a change to one
         * must be matched in the other.
         */
        fun newInstance(phone: Phone, code: String): PhoneNamePasswordFragment {
            require(!code.isBlank())
            val fragment = PhoneNamePasswordFragment()
            val arguments = Bundle()
            arguments.putParcelable("phone_key", phone)
            arguments.putString("verification_code_key", code)
            fragment.arguments = arguments
            return fragment
        }
    }
}
