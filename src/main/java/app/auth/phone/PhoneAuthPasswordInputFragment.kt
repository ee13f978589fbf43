/*
 * Shows the password step of phone sign-in and passes user actions to a PhoneLoginPresenter, which
 * calls back through the PhoneLoginView methods to show progress, errors, a session picker or the
 * next step. onCreate builds the presenter from the app's shared token provider, storage, API and
 * network objects plus the phone given to newInstance. onViewCreated binds the views and attaches
 * the presenter last, and onDestroyView detaches it. The text field's normal and error backgrounds
 * come from theme attributes and are swapped when an error is shown or a new attempt starts.
 * Success and navigation go to the host activity by casting it.
 */
package app.auth.phone

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.model.DeviceSession
import app.auth.AccountManager
import app.auth.ApiAuthRepository
import app.authorization.SessionLimitAdapter
import app.common.appFromContext
import app.clock.ContentClock
import app.data.GuardedSyncRepository
import app.dialogs.ErrorDialogFactory
import app.network.ApiClientFactory
import app.resources.ToolUtils
import com.app.authorization.phone.PhoneAuthActivity
import com.app.authorization.phone.model.Phone
import solnoto.net.huawei.R

/**
 * Fragment for Password input
 */
class PhoneAuthPasswordInputFragment : Fragment(), PhoneLoginPresenter.PhoneLoginView {
    private lateinit var presenter: PhoneLoginPresenter

    private lateinit var passwordEditText: EditText
    private lateinit var passwordHint: TextView
    private lateinit var buttonMainAction: Button
    private lateinit var buttonSecondaryAction: Button
    private lateinit var progress: ProgressBar

    /**
     * Drawable resource ids read from the theme in onViewCreated; 0 means the attribute was not
     * set, and then the apply helpers leave the background unchanged.
     */
    private var backgroundRes: Int = 0
    private var errorBackgroundRes: Int = 0

    private fun applyErrorBackground(editText: EditText) {
        if (errorBackgroundRes != 0) {
            editText.setBackgroundResource(errorBackgroundRes)
        }
    }

    /**
     * Writes the message into the label above the field and marks the field; showProgress undoes
     * both on the next attempt.
     */
    private fun showPasswordError(@StringRes text: Int) {
        passwordHint.text = getString(text)
        applyErrorBackground(passwordEditText)
    }

    private fun applyBackground(editText: EditText) {
        if (backgroundRes != 0) {
            editText.setBackgroundResource(backgroundRes)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        // The key must match the one newInstance writes; a fragment created without it fails here,
        // before any view exists.
        val phone = args.getParcelable<Phone>("phone_key") ?: throw IllegalArgumentException("Fragment $args does not have argument for phone.")
        val app = requireContext().appFromContext()
        // One AccountManager is built per fragment and passed to both the use case and
        // GuardedSyncRepository.
        val accountManager = AccountManager(
            ApiAuthRepository(app.tokenProvider, ApiClientFactory.apiClient,
                ContentClock(requireContext().contentResolver)),
            app.tokenProvider, app.storage, app.apiService
        )
        presenter = PhoneLoginPresenter(
            PhoneLoginUseCase(
                accountManager,
                app.networkConnectionRepository
            ),
            GuardedSyncRepository(accountManager, app.networkConnectionRepository), phone
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_auth_name_password_input, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated so the presenter stops calling into views that no
        // longer exist; the presenter itself lives as long as the fragment.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val nameGroup = view.findViewById<Group>(R.id.edit_name_group)
        // The layout also serves a name-and-password screen, so the name inputs and the
        // description are hidden here.
        nameGroup.visibility = View.GONE
        passwordEditText = view.findViewById(R.id.edit_password)
        passwordHint = view.findViewById(R.id.password_label)
        buttonMainAction = view.findViewById<Button>(R.id.main_action_button).apply {
            text = getString(R.string.login)
            setOnClickListener {
                // The text is read at click time and passed as is; any checking is left to the
                // presenter.
                presenter.login(passwordEditText.text.toString())
            }
        }
        buttonSecondaryAction = view.findViewById<Button>(R.id.secondary_action_button).apply {
            text = getString(R.string.forgot_password)
            setOnClickListener {
                presenter.openVerification()
            }
        }
        view.findViewById<TextView>(R.id.text_description_message).visibility = View.GONE
        progress = view.findViewById<ProgressBar>(R.id.progress).apply {
            visibility = View.GONE
        }

        // getResourceId(0, 0) returns 0 when the theme lacks the attribute; recycle must follow
        // because TypedArray instances are pooled.
        requireActivity().theme.obtainStyledAttributes(
            intArrayOf(R.attr.editTextBackgroundStyle)
        ).apply {
            backgroundRes = getResourceId(0, 0)
            recycle()
        }
        requireActivity().theme.obtainStyledAttributes(
            intArrayOf(R.attr.editTextBackgroundErrorStyle)
        ).apply {
            errorBackgroundRes = getResourceId(0, 0)
            recycle()
        }

        // Attached only after every lateinit view is assigned, so presenter callbacks cannot reach
        // an uninitialised field.
        presenter.attachView(this)
    }

    override fun showInvalidCredentials() {
        ErrorDialogFactory.serverUnavailableDialog().showSafely(childFragmentManager)
    }

    override fun showAccountLocked() {
        ErrorDialogFactory.noInternetDialog().showSafely(childFragmentManager)
    }

    override fun showGenericError() {
        ErrorDialogFactory.unknownErrorDialog().showSafely(childFragmentManager)
    }

    override fun showTooManySessions() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.person_blocked_dialog_title)
            .setMessage(R.string.person_blocked_dialog_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * The host must be PhoneAuthActivity; any other host throws ClassCastException here.
     */
    override fun navigateToVerification(phone: Phone) {
        (requireActivity() as PhoneAuthActivity).openPasswordChange(phone)
    }

    override fun showEmptyPasswordError() {
        showPasswordError(R.string.invalid_password)
    }

    /**
     * The host activity must implement PhoneLoginResultListener, or this cast throws
     * ClassCastException.
     */
    override fun showSuccess() {
        (requireActivity() as PhoneLoginResultListener).onPhoneLoginResult()
    }

    /**
     * Clears any earlier error by restoring the hint text and normal background before the spinner
     * shows; INVISIBLE keeps the button's space, so the layout does not shift.
     */
    override fun showProgress() {
        passwordHint.text = getString(R.string.password_hint)
        applyBackground(passwordEditText)
        progress.visibility = View.VISIBLE
        buttonMainAction.visibility = View.INVISIBLE
        ToolUtils.hideKeyboardForActivity(requireActivity())
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
        buttonMainAction.visibility = View.VISIBLE
    }

    override fun showSessions(sessionsInfoList: List<DeviceSession>) {
        val contentView =
            LayoutInflater.from(requireContext()).inflate(R.layout.dialog_session_limit, null)
        val sessionsAdapter = SessionLimitAdapter(sessionsInfoList)
        contentView.findViewById<RecyclerView>(R.id.recyclerView_sessions).apply {
            layoutManager = LinearLayoutManager(requireContext())
            setAdapter(sessionsAdapter)
        }
        // Dismissing the dialog in any way calls disposeAll.
        val dialog = AlertDialog.Builder(requireContext())
            .setView(contentView)
            .setOnDismissListener {
                presenter.disposeAll()
            }
            .show()
        // Publishes the checked sessions first and then dismisses, so disposeAll from the dismiss
        // listener runs after publishSessions.
        contentView.findViewById<View>(R.id.button_continue).setOnClickListener {
            val selectedSessions = sessionsAdapter.selectedItems
            presenter.publishSessions(selectedSessions)
            dialog.dismiss()
        }
    }


    interface PhoneLoginResultListener {
        fun onPhoneLoginResult()
    }

    companion object {
        private val TAG = PhoneAuthPasswordInputFragment::class.java.simpleName

        /**
         * Stores the phone under the same key that onCreate reads.
         */
        fun newInstance(phone: Phone): PhoneAuthPasswordInputFragment {
            return PhoneAuthPasswordInputFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("phone_key", phone)
                }
            }
        }

        fun getTag(): String = TAG

    }
}
