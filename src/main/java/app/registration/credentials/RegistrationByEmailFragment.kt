/*
 * Drives the email step of registration: it collects an address, sends button actions to the
 * injected presenter and shows the presenter's results as field styling, button swaps, dialogs or
 * navigation in the hosting activity. onCreateView wires the views and the text watcher after
 * dependency injection, and onStart/onStop attach and detach the presenter as the view. Button
 * actions reach the presenter only while the agreement view reports confirmation. An invalid or
 * duplicate result marks the field with the error background and message, and any later edit
 * clears it back to the normal state.
 */
package app.registration.credentials

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.getColorFromFragment
import app.dialogs.ErrorDialogFactory
import app.listeners.UserArgumentConfirmationView
import app.registration.EmailConfirmationPresenter
import app.registration.contract.EmailRegistrationPresenter
import app.registration.contract.EmailRegistrationView
import com.app.App
import com.app.registration.email.ui.RegistrationByEmailActivity
import solnoto.net.huawei.R

class RegistrationByEmailFragment : Fragment(), EmailRegistrationView {

    companion object {
        private const val NO_RESOURCE_ID = 0
    }

    private lateinit var continueWithPhoneButton: Button
    private lateinit var resetPassButton: Button
    private lateinit var presenter: EmailRegistrationPresenter
    private lateinit var loadingProgress: ProgressBar
    private lateinit var emailForm: EditText
    private lateinit var emailTitle: TextView
    /**
     * Both backgrounds stay at NO_RESOURCE_ID (0) until setUpEmailTextWatcher reads them from the
     * theme, and they also stay 0 if the theme leaves the attribute unset.
     */
    private var normalBackgroundRes = NO_RESOURCE_ID
    private var errorBackgroundRes = NO_RESOURCE_ID
    private lateinit var userArgumentConfirmationView: UserArgumentConfirmationView

    // Every action is only forwarded once the user has confirmed the agreement.
    private fun bindButtons(view: View) {
        continueWithPhoneButton = view.findViewById(R.id.button_continue_with_phone) as Button
        continueWithPhoneButton.setOnClickListener {
            if (userArgumentConfirmationView.isConfirmed()) {
                presenter.onContinueWithPhoneClick()
            }
        }
        resetPassButton = view.findViewById(R.id.button_reset_pass) as Button
        resetPassButton.setOnClickListener {
            if (userArgumentConfirmationView.isConfirmed()) {
                presenter.onResetPasswordClick()
            }
        }

        // This button is looked up with a safe call and never stored, so a layout without it gets
        // no listener; the email is read from the field at click time, not at bind time.
        view.findViewById<Button>(R.id.button_continue_with_email)?.setOnClickListener {
            if (userArgumentConfirmationView.isConfirmed()) {
                presenter.onContinueWithEmailClick(emailForm.text.toString())
            }
        }
    }

    private fun setUpEmailTextWatcher() {
        // Each attribute is read into its own TypedArray at index 0 and recycled at once;
        // getResourceId falls back to NO_RESOURCE_ID when the theme has no value.
        requireActivity().theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundStyle)).apply {
            normalBackgroundRes = getResourceId(0, NO_RESOURCE_ID)
            recycle()
        }
        requireActivity().theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundErrorStyle)).apply {
            errorBackgroundRes = getResourceId(0, NO_RESOURCE_ID)
            recycle()
        }
        emailForm.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            // Any edit resets both the button slot and the field styling, so an invalid or
            // duplicate error stays shown only until the user types again.
            override fun afterTextChanged(spannable: Editable) {
                showContinueWithPhoneButton()
                showNormalEmailState()
            }
        })
    }

    /**
     * Unlike the error state, this also resets the title text, replacing any error message that
     * showInvalidEmailError or showDuplicateEmailError set.
     */
    fun showNormalEmailState() {
        emailForm.setBackgroundResource(normalBackgroundRes)
        emailTitle.text = "Email"
        emailTitle.setTextColor(getColorFromFragment(R.color.search_field_background))
        emailTitle.alpha = 0.7f
    }

    /**
     * The title text is left alone here; each caller sets its own message after this call.
     */
    private fun showErrorEmailState() {
        emailForm.setBackgroundResource(errorBackgroundRes)
        emailTitle.setTextColor(getColorFromFragment(R.color.secondary))
        emailTitle.alpha = 1.0f
    }

    /**
     * The reset and phone buttons share one slot: exactly one is visible after either method runs.
     */
    private fun showResetPassButton() {
        continueWithPhoneButton.visibility = View.GONE
        resetPassButton.visibility = View.VISIBLE
    }

    private fun showContinueWithPhoneButton() {
        resetPassButton.visibility = View.GONE
        continueWithPhoneButton.visibility = View.VISIBLE
    }

    private fun injectDependencies() {
        (activity?.application as App).component.emailRegistrationComponent().inject(this)
    }

    override fun showResetPasswordDialog() {
        ErrorDialogFactory.serverUnavailableDialog().showSafely(parentFragmentManager)
    }

    fun setPresenter(presenter: EmailConfirmationPresenter) {
        this.presenter = presenter
    }

    override fun proceedWithEmail(email: String) {
        (requireActivity() as RegistrationByEmailActivity).showEmailFragment(email)
    }

    override fun showInvalidEmailError() {
        showErrorEmailState()
        emailTitle.text = resources.getString(R.string.invalid_email)
    }

    override fun goBackToStart() {
        (requireActivity() as RegistrationByEmailActivity).openPhoneSignUp()
    }

    /**
     * A duplicate address also swaps the phone button for the reset button, and typing swaps them
     * back through the text watcher.
     */
    override fun showDuplicateEmailError() {
        showErrorEmailState()
        showResetPassButton()
        emailTitle.text = resources.getString(R.string.duplicate_email)
    }

    override fun showServerErrorDialog() {
        ErrorDialogFactory.unknownErrorDialog().showSafely(parentFragmentManager)
    }

    /**
     * showLoading and hideLoading only toggle the progress bar; the buttons remain clickable while
     * it is shown.
     */
    override fun showLoading() {
        loadingProgress.visibility = View.VISIBLE
    }

    override fun goToNextStep() {
        (requireActivity() as RegistrationByEmailActivity).openResetPasswordPage()
    }

    override fun hideLoading() {
        loadingProgress.visibility = View.GONE
    }

    override fun showNoNetworkDialog() {
        ErrorDialogFactory.noInternetDialog().showSafely(parentFragmentManager)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_registration_by_email, container, false)
        // Injection runs before any view is bound, so the presenter is in place before the click
        // listeners or onStart use it.
        injectDependencies()
        emailForm = fragmentView.findViewById(R.id.textInputLayout_email)
        emailTitle = fragmentView.findViewById(R.id.email_text_view)
        loadingProgress = fragmentView.findViewById(R.id.progress)
        userArgumentConfirmationView = UserArgumentConfirmationView(fragmentView)
        // emailForm must already be assigned because the watcher is attached to it immediately;
        // bindButtons comes last, after emailForm and userArgumentConfirmationView exist.
        setUpEmailTextWatcher()
        bindButtons(fragmentView)
        return fragmentView
    }

    override fun onStart() {
        super.onStart()
        // Attaching in onStart and detaching in onStop limits presenter callbacks to the period
        // when the fragment is started.
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detach()
    }

}
