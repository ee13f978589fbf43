/*
 * Shows the screen where the user enters a verification code sent to a phone, and serves as the
 * view for PhoneCodeResendPresenter. newInstance packs the phone, a non-negative retry interval
 * and an optional message into the arguments. onCreate reads them, resolves two themed backgrounds
 * and builds the presenter around one shared data source. onViewCreated binds the widgets and only
 * then attaches the presenter, and onDestroyView detaches it, so presenter callbacks reach the
 * views only between those two points. User input reaches the presenter as click streams from the
 * next and retry buttons, and a verified code leaves through the hosting activity.
 */
package app.phone

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import app.auth3.fullPhoneNumber
import app.common.app
import app.dialogs.ErrorDialogFactory
import app.network.ApiClientFactory
import app.registration.data.PersonPhoneRegistrationDataSource
import app.registration2.PhoneRegistrationRepository
import app.resources.ToolUtils
import com.app.authorization.phone.model.Phone
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable
import solnoto.net.huawei.R

class PhoneCodeSendFragment : Fragment(), PhoneCodeResendPresenter.ResendView {

    /**
     * Resource ids resolved from theme attributes in onCreate; 0 means the theme defines none, and
     * then the field's background is left unchanged.
     */
    private var backgroundRes: Int = 0
    private var errorBackgroundRes: Int = 0

    private lateinit var codeEditText: EditText
    private lateinit var codeHint: TextView
    private lateinit var progressTimerGroup: Group
    private lateinit var progressTimerText: TextView
    private lateinit var buttonNext: Button
    private lateinit var buttonRetrySendCode: Button
    private lateinit var textInfo: TextView
    private lateinit var progress: ProgressBar

    private lateinit var infoMessage: String
    private lateinit var presenter: PhoneCodeResendPresenter

    companion object {

        private const val PHONE_KEY = "phone_key"
        private const val RETRY_INTERVAL = "retry_interval_key"
        private const val INFORMATION_MESSAGE = "info_message_ley"

        fun newInstance(
            phone: Phone,
            retryInterval: Int,
            infoMessage: String? = null
        ): PhoneCodeSendFragment {
            // Throws IllegalArgumentException on a negative interval; 0 is allowed and is also the
            // value onCreate falls back to when the key is missing.
            require(retryInterval >= 0)

            return PhoneCodeSendFragment().apply {
                arguments = Bundle()
                    .apply {
                        putParcelable(PHONE_KEY, phone)
                        putInt(RETRY_INTERVAL, retryInterval)
                        // Left out when null so that onCreate falls back to the send_code_message
                        // string.
                        infoMessage?.let { putString(INFORMATION_MESSAGE, it) }
                    }
            }
        }
    }

    /**
     * The hosting activity must implement this, because navigateToNext casts requireActivity() to
     * it and throws ClassCastException otherwise.
     */
    interface PhoneNumberVerificationListener {
        fun onCodeVerified(phone: Phone, codeInput: String)
    }

    private fun applyNormalBackground(text: EditText) {
        if (backgroundRes != 0) {
            text.setBackgroundResource(backgroundRes)
        }
    }

    private fun applyErrorBackground(text: EditText) {
        if (errorBackgroundRes != 0) {
            text.setBackgroundResource(errorBackgroundRes)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(requireArguments()) {
            // A missing phone throws at creation instead of producing a screen with no number to
            // verify.
            val phone = getParcelable<Phone>(PHONE_KEY)
                ?: throw IllegalArgumentException("Fragment ${this@PhoneCodeSendFragment} does not have argument for phone.")
            val retryInterval = getInt(RETRY_INTERVAL, 0)
            infoMessage = getString(INFORMATION_MESSAGE, getString(R.string.send_code_message))

            // obtainStyledAttributes returns a TypedArray that must be recycled after reading,
            // which the following lines do for both lookups.
            val typedValue =
                requireActivity().theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundStyle))
            backgroundRes = typedValue.getResourceId(0, 0)
            typedValue.recycle()

            val typedValue2 =
                requireActivity().theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundErrorStyle))
            errorBackgroundRes = typedValue2.getResourceId(0, 0)
            typedValue2.recycle()

            // The same data source backs both the repository and the presenter
            val dataSource = PersonPhoneRegistrationDataSource(
                ApiClientFactory.personAuthApi,
                requireContext().app.tokenDataSource
            )

            // Built in onCreate rather than with the view, so the same presenter outlives view
            // recreation while attach and detach follow each view.
            presenter = PhoneCodeResendPresenter(
                PhoneRegistrationRepository(dataSource),
                dataSource,
                requireContext().app.networkConnectionRepository,
                phone,
                retryInterval
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_verify_phone_code, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detach()
    }

    override fun onResume() {
        super.onResume()
        // codeEditText is lateinit and is assigned in onViewCreated, which runs before onResume,
        // so it is initialized here.
        codeEditText.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        codeEditText = view.findViewById(R.id.send_code_input)
        codeHint = view.findViewById(R.id.send_code_label)
        progressTimerGroup = view.findViewById(R.id.retry_send_progress_group)
        // Hidden at start; showCountdown and showSendCodeError read its visibility as the sign
        // that a countdown is running.
        progressTimerGroup.visibility = View.GONE
        progressTimerText = view.findViewById(R.id.progress_timer_text)
        buttonNext = view.findViewById(R.id.button_send)
        buttonRetrySendCode = view.findViewById(R.id.button_retry)
        textInfo = view.findViewById(R.id.text_info)
        progress = view.findViewById(R.id.progress)

        // Attached only after every view field is bound, so any callback made during attach finds
        // the widgets ready.
        presenter.attach(this)
    }

    override fun showError() {
        ErrorDialogFactory.unknownErrorDialog().showSafely(childFragmentManager)
    }

    override fun showNoConnection() {
        ErrorDialogFactory.noInternetDialog().showSafely(childFragmentManager)
    }

    @SuppressLint("SetTextI18n")
    override fun showPhone(phone: Phone) {
        val phoneStr = phone.fullPhoneNumber()

        // Assigning and then appending places the full number directly after the message text.
        textInfo.text = infoMessage
        textInfo.append(phoneStr)
    }

    override fun showLoading() {
        buttonRetrySendCode.isEnabled = false
        buttonRetrySendCode.alpha = 0.5f

        hideLoading()
    }

    override fun showSendCodeError() {
        // Re-enables retry only while no countdown is showing, so an error does not cut a running
        // countdown short.
        buttonRetrySendCode.isEnabled = progressTimerGroup.visibility != View.VISIBLE
        buttonRetrySendCode.alpha = 1f

        enableCodeInput()
    }

    @SuppressLint("SetTextI18n")
    override fun showCountdown(countdown: Int) {
        // The first tick switches the button to the timer label, disables it and reveals the
        // timer; later ticks only replace the number. For example, ticks 30, 29 and 28 change the
        // layout once and the text three times.
        if (progressTimerGroup.visibility == View.VISIBLE) {
            progressTimerText.text = "$countdown"
        } else {
            buttonRetrySendCode.text = getString(R.string.retry_send_code_message_with_timer)
            progressTimerText.text = "$countdown"
            buttonRetrySendCode.isEnabled = false
            progressTimerGroup.visibility = View.VISIBLE
        }
    }

    fun enableCodeInput() {
        codeEditText.isEnabled = true
        applyNormalBackground(codeEditText)
        buttonNext.visibility = View.VISIBLE
        progress.visibility = View.GONE
    }

    override fun enableResend() {
        buttonRetrySendCode.text = getString(R.string.retry_send_code_message)
        buttonRetrySendCode.isEnabled = true
        progressTimerGroup.visibility = View.GONE
    }

    /**
     * Reads the field at click time and emits its text on each next-button click; empty input is
     * passed on as an empty string.
     */
    override fun codeChanges(): Observable<String> {
        return buttonNext.clicks()
            .map { codeEditText.text.toString() }
    }

    override fun hideLoading() {
        // Locks the input and swaps the next button for the progress bar; enableCodeInput reverses
        // these same three changes.
        codeEditText.isEnabled = false
        buttonNext.visibility = View.INVISIBLE
        progress.visibility = View.VISIBLE

        ToolUtils.hideKeyboardForActivity(requireActivity())
    }

    override fun navigateToNext(phone: Phone, code: String) {
        (requireActivity() as PhoneNumberVerificationListener).onCodeVerified(phone, code)
    }

    override fun showCodeSent() {
        codeHint.text = getString(R.string.invalid_code_error)
        applyErrorBackground(codeEditText)
    }

    override fun disableResend() {
        Toast.makeText(requireContext(), getString(R.string.resend_code_message), Toast.LENGTH_SHORT)
            .show()
    }

    override fun showServerError() {
        ErrorDialogFactory.serverUnavailableDialog().showSafely(childFragmentManager)
    }

    /**
     * Each call returns a new observable over the same retry button.
     */
    override fun resendClicks(): Observable<Unit> = buttonRetrySendCode.clicks()
}
