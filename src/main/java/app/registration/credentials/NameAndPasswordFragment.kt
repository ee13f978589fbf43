/*
 * Collects a user name and password for a sign-up step that already has an email, sends each edit
 * and focus change to a RegistrationFormPresenter, and shows the presenter's verdicts as hint text
 * and field backgrounds. The email arrives as a fragment argument set by newInstance and is read
 * in onCreateView, which also resolves theme backgrounds and runs dependency injection before the
 * views are found in onViewCreated. Text watchers and focus listeners forward input to the
 * presenter, which calls back through the RegistrationFormView methods only while it is attached,
 * between onResume and onPause. Submitting hands email, name and password to presenter.signUp, and
 * proceedWithEmail passes the email on to the host activity.
 */
package app.registration.credentials

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.TransformationMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.appFromContext
import app.dialogs.ErrorDialogFactory
import app.registration.form.RegistrationFormPresenter
import app.registration.form.RegistrationFormView
import app.update.UpdateSettings
import app.resources.ToolUtils
import com.app.registration.email.ui.RegistrationByEmailActivity
import solnoto.net.huawei.R

class NameAndPasswordFragment : Fragment(), RegistrationFormView {

    private lateinit var nameEditText: EditText
    private lateinit var nameHint: TextView
    private lateinit var passwordEditText: EditText
    private lateinit var passwordHint: TextView
    private lateinit var secondaryActionButton: Button
    private lateinit var mainActionButton: Button
    private lateinit var descriptionMessage: TextView
    private lateinit var progress: ProgressBar
    /**
     * Theme resource ids for the normal and error field backgrounds; 0 means the attribute did not
     * resolve, and the apply methods then leave the background alone.
     */
    private var backgroundResId = 0
    private var errorBackgroundResId = 0
    /**
     * Last transformation method seen on the password field; it starts null and is updated only
     * when the field's method differs from it.
     */
    private var transformationMethod: TransformationMethod? = null

    /**
     * Must be set before onResume, because attachView is called there and an unset lateinit
     * property throws.
     */
    private lateinit var presenter: RegistrationFormPresenter
    private lateinit var updateAppSettings: UpdateSettings

    /**
     * Assigned in onCreateView from the arguments, so proceedWithEmail and submitCredentials
     * depend on that having run.
     */
    private lateinit var email: String

    fun setPresenter(presenter: RegistrationFormPresenter) {
        this.presenter = presenter
    }

    fun setUpdateAppSettings(updateAppSettings: UpdateSettings) {
        this.updateAppSettings = updateAppSettings
    }

    // Initialization and lifecycle callbacks.

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {

        val rootView = inflater.inflate(
            R.layout.fragment_auth_name_password_input,
            container,
            false
        )

        // A missing argument fails fast with IllegalArgumentException instead of leaving the
        // lateinit email unset.
        email = requireArguments().getString(KEY_EMAIL) ?: run {
            throw IllegalArgumentException("Fragment $this does not have argument for email.")
        }
        // Styles are resolved here, before any view exists, so the error and reset helpers already
        // have their resource ids when the presenter first reports.
        loadBackgroundStyles()
        injectDependencies()
        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            hideKeyboard()
            // The keyboard is hidden first, while the focused view still belongs to this activity
            // window.
            requireActivity().onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        nameEditText = view.findViewById(R.id.edit_name)
        nameHint = view.findViewById(R.id.name_label)
        passwordEditText = view.findViewById(R.id.edit_password)
        passwordHint = view.findViewById(R.id.password_label)

        mainActionButton = view.findViewById(R.id.main_action_button)
        mainActionButton.text = getString(R.string.sign_up)
        mainActionButton.setOnClickListener(SubmitClickListener(this))

        secondaryActionButton = view.findViewById(R.id.secondary_action_button)
        // Only the main button, labelled sign up, is shown; the secondary button, description and
        // progress start hidden.
        secondaryActionButton.visibility = GONE

        descriptionMessage = view.findViewById(R.id.text_description_message)
        descriptionMessage.visibility = GONE

        progress = view.findViewById(R.id.progress)
        progress.visibility = GONE

        // Listeners are added last because they reference the fields assigned above.
        setupListeners()
    }

    private fun injectDependencies() {
        requireContext()
            .appFromContext()
            .appComponent()
            .viewInjector
            .inject(this)
    }

    override fun onResume() {
        super.onResume()
        // Attaching in onResume and detaching in onPause limits presenter callbacks to the time
        // the fragment is in the foreground.
        presenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.detachView()
    }

    // Event handlers.

    private fun setupListeners() {

        passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // A changed transformation method (password shown or hidden) is only recorded, not validated.
                if (passwordEditText.transformationMethod == transformationMethod) {
                    // Equal methods mean a real text edit, so it goes to the presenter. When only
                    // the method has changed, the text is not validated and the new method is
                    // stored. For example, if the field starts with a non-null method, the first
                    // edit finds the stored null unequal, stores the method and skips validation;
                    // later edits are validated.
                    presenter.onPasswordChanged(s.toString())
                } else {
                    transformationMethod = passwordEditText.transformationMethod
                }
            }
        })

        nameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                presenter.onNameChanged(s.toString())
            }

        })

        // Separate listener classes keep the fragment reference in a named field and call its
        // private validation methods.
        passwordEditText.onFocusChangeListener = PasswordFocusListener(this)
        nameEditText.onFocusChangeListener = NameFocusListener(this)
    }


    companion object {

        val tag: String = NameAndPasswordFragment::class.java.simpleName

        private const val KEY_EMAIL = "email_key"

        fun newInstance(phone: String): NameAndPasswordFragment {
            // A blank value fails with IllegalArgumentException from require before any fragment
            // is built.
            require(!ToolUtils.isBlank(phone))

            val fragment = NameAndPasswordFragment()

            with(Bundle()) {
                // The value is stored under KEY_EMAIL, the key onCreateView reads back.
                putString(KEY_EMAIL, phone)
                fragment.arguments = this
            }

            return fragment
        }

    }

    /**
     * The id and String overloads differ only in where the text comes from; both switch the field
     * to the error background.
     */
    private fun showUsernameError(id: Int) {
        nameHint.text = getString(id)
        applyErrorBackground(nameEditText)
    }

    private fun showUsernameError(msg: String) {
        nameHint.text = msg
        applyErrorBackground(nameEditText)
    }

    private fun showPasswordError(id: Int) {
        passwordHint.text = getString(id)
        applyErrorBackground(passwordEditText)
    }

    private fun showPasswordError(msg: String) {
        passwordHint.text = msg
        applyErrorBackground(passwordEditText)
    }

    private fun resetUsernameHint() {
        nameHint.text = getString(R.string.username_or_nickname)
        applyDefaultBackground(nameEditText)
    }

    private fun resetPasswordHint() {
        passwordHint.text = getString(R.string.password_hint)
        applyDefaultBackground(passwordEditText)
    }

    private fun hideKeyboard() {
        with(requireActivity()) {
            // With no focused view there is no window token to use, so nothing is hidden.
            currentFocus?.let { v ->
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
            }
        }
    }

    private fun loadBackgroundStyles() {
        var styledAttributes = with(requireActivity()) {
            // A one-element attribute array is read at index 0; getResourceId returns the default
            // 0 when the theme does not define the attribute.
            theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundStyle))
        }
        backgroundResId = styledAttributes.getResourceId(0, 0)
        // TypedArray must be recycled after use, so each array is released before the variable is
        // reused for the second attribute.
        styledAttributes.recycle()

        styledAttributes = with(requireActivity()) {
            theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundErrorStyle))
        }
        errorBackgroundResId = styledAttributes.getResourceId(0, 0)
        styledAttributes.recycle()
    }

    private fun applyErrorBackground(view: EditText) {
        if (errorBackgroundResId != 0) {
            view.setBackgroundResource(errorBackgroundResId)
        }
    }

    private fun applyDefaultBackground(view: EditText) {
        if (backgroundResId != 0) {
            view.setBackgroundResource(backgroundResId)
        }
    }

    // Implementation of RegistrationFormView.

    override fun setPasswordSymbolsError(hasError: Boolean) {
        // All three password setters share one hint view, so the most recent call decides its
        // text; a false from any of them restores the default hint and background.
        if (hasError) {
            val notification = getString(
                R.string.invalid_password_symbols, "!@#\$%^&*'+/=?`({|})~-"
            )
            showPasswordError(notification)
        } else {
            resetPasswordHint()
        }
    }

    override fun setPasswordTooShortError(hasError: Boolean) {
        if (hasError) {
            showPasswordError(R.string.too_short_password)
        } else {
            resetPasswordHint()
        }
    }

    override fun setPasswordTooLongError(hasError: Boolean) {
        if (hasError) {
            showPasswordError(R.string.too_long_password)
        } else {
            resetPasswordHint()
        }
    }

    /**
     * Name errors follow the same pattern as password errors, using nameHint and the name field.
     */
    override fun setNameSymbolsError(hasError: Boolean) {
        if (hasError) {
            val notification = getString(
                R.string.invalid_name_symbols, "!@#\$%^&*'+/=?`({|})~-"
            )
            showUsernameError(notification)
        } else {
            resetUsernameHint()
        }
    }

    override fun setNameTooShortError(hasError: Boolean) {
        if (hasError) {
            showUsernameError(R.string.too_short_name)
        } else {
            resetUsernameHint()
        }
    }

    override fun setNameTooLongError(hasError: Boolean) {
        if (hasError) {
            showUsernameError(R.string.too_long_name)
        } else {
            resetUsernameHint()
        }
    }

    override fun showProgress() {
        // The progress bar takes the place of the main button, so it cannot be pressed again while
        // a request runs; hideProgress reverses both.
        mainActionButton.visibility = GONE
        progress.visibility = VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = GONE
        mainActionButton.visibility = VISIBLE
    }

    override fun showErrorDialog() {
        ErrorDialogFactory.unknownErrorDialog().showSafely(parentFragmentManager)
    }

    override fun showInfoDialog() {
        ErrorDialogFactory.serverUnavailableDialog().showSafely(parentFragmentManager)
    }

    override fun showUpdateAppDialog() {
        // The dialog is built with the link from updateAppSettings, which must have been set
        // beforehand.
        ErrorDialogFactory.ringtoneDialog(updateAppSettings.appLink)
            .showSafely(parentFragmentManager)
    }

    override fun proceedWithEmail() {
        (requireActivity() as RegistrationByEmailActivity).openSignUpResult(email)
    }


    private class SubmitClickListener(
        private val self: NameAndPasswordFragment
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            self.submitCredentials(v)
        }
    }

    private class PasswordFocusListener(
        private val self: NameAndPasswordFragment
    ) : View.OnFocusChangeListener {

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            self.validatePasswordOnFocusLost(v, hasFocus)
        }
    }

    private class NameFocusListener(
        private val self: NameAndPasswordFragment
    ) : View.OnFocusChangeListener {

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            self.validateNameOnFocusLost(v, hasFocus)
        }
    }

    private fun submitCredentials(view: View?) {
        // The keyboard is hidden before sign-up so it does not stay over the progress bar.
        hideKeyboard()
        presenter.signUp(
            true,
            email,
            nameEditText.text.toString(),
            passwordEditText.text.toString()
        )
    }

    private fun validatePasswordOnFocusLost(
        v: View,
        hasFocus: Boolean
    ) {
        // Validation runs only when focus leaves the field; gaining focus does nothing.
        if (!hasFocus) {
            presenter
                .onPasswordFocusLost(passwordEditText.text.toString())
        }
    }

    private fun validateNameOnFocusLost(
        view: View?,
        hasFocus: Boolean
    ) {
        // Focus loss on the name field sends its current text, the same way the password listener
        // does.
        if (!hasFocus) {
            presenter
                .onNameFocusLost(nameEditText.text.toString())
        }
    }

}
