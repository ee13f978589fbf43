/*
 * Lets the user enter and repeat a new password for a phone and verification code received as
 * arguments, acting as the view for a PasswordPresenter. onCreate builds the presenter chain once:
 * validator, HTTP gateway, interactor, then presenter. onViewCreated binds the views, resolves the
 * themed backgrounds and attaches the presenter; onDestroyView detaches it. The button passes both
 * field texts to presenter.submit. The presenter answers through the PasswordView callbacks, which
 * switch hints, backgrounds, progress and error dialogs, or tell the host activity that the
 * password changed.
 */
package app.passwordchange

import android.content.res.Resources
import android.content.res.TypedArray
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.authorization.flow.PasswordPresenter
import app.common.app
import app.dialogs.ErrorDialogFactory
import app.network.ApiClientFactory
import app.password.PasswordChangeInteractor
import app.passwordchange.gateway.HttpPersonPasswordChangeGateway
import app.registration.validation.PasswordValidator
import token.TokenDataSource
import com.app.authorization.password_change.presentation.ui.PhonePasswordChangeActivity
import com.app.authorization.phone.model.Phone
import solnoto.net.huawei.R

class NewPasswordInputFragment : Fragment(), PasswordPresenter.PasswordView {
	/**
	 * Created once in onCreate and kept while the fragment lives, so it is attached and detached
	 * with each view instead.
	 */
	private lateinit var presenter: PasswordPresenter
	/**
	 * The view references are reassigned in each onViewCreated; a callback that reaches them
	 * before the first onViewCreated throws UninitializedPropertyAccessException.
	 */
	private lateinit var passwordEditText: EditText
	private lateinit var passwordHint: TextView
	private lateinit var passwordRepeatEditText: EditText
	private lateinit var passwordRepeatHint: TextView
	private lateinit var buttonMainAction: Button
	private lateinit var errorText: TextView
	private lateinit var progress: ProgressBar

	/**
	 * Drawable ids read from the theme; 0 means the attribute gave no resource, and the apply
	 * helpers then leave the background as it is.
	 */
	private var backgroundResId: Int = 0
	private var errorBackgroundResId: Int = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val args: Bundle = requireArguments()
		// Missing arguments throw IllegalArgumentException; newInstance always sets both keys.
		val phone: Phone = args.getParcelable<Phone>("phone_key") ?: throw IllegalArgumentException("Fragment " + args + " does not have argument for phone.")
		val code: String = args.getString("verification_code_key") ?: throw IllegalArgumentException("Fragment " + args + " does not have argument for code.")

		val validator = PasswordValidator()
		val personPhoneAuthApi = ApiClientFactory.personAuthApi
		val tokenDataSource: TokenDataSource = requireContext().app.tokenDataSource
		val gateway = HttpPersonPasswordChangeGateway(personPhoneAuthApi, tokenDataSource)
		val interactor = PasswordChangeInteractor(validator, gateway)
		val networkConnectionRepository = requireContext().app.networkConnectionRepository
		// The presenter receives the phone and code up front, so a submit only needs the two
		// password texts.
		presenter = PasswordPresenter(interactor, networkConnectionRepository, phone, code)
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_new_password_input, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Detaching stops the presenter from calling into views that are gone, while the fragment
		// and presenter may live on.
		presenter.detachView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		passwordEditText = view.findViewById(R.id.edit_password)
		passwordHint = view.findViewById(R.id.password_label)
		passwordRepeatEditText = view.findViewById(R.id.password_repeat_edit_text)
		passwordRepeatHint = view.findViewById(R.id.password_repeat_label)
		buttonMainAction = view.findViewById(R.id.main_action_button)
		errorText = view.findViewById(R.id.text_error_message)
		progress = view.findViewById(R.id.progress)
		// The spinner starts hidden and appears only through showProgress.
		progress.setVisibility(View.GONE)

        val theme: Resources.Theme = requireActivity().getTheme()
		// A one-element attribute array, so the id is read at index 0, with 0 as the fallback.
		val attrs: TypedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundStyle))
		backgroundResId = attrs.getResourceId(0, 0)
		// Each TypedArray is recycled as soon as its id is read, as the Android API requires.
		attrs.recycle()

		val errorAttrs: TypedArray = theme.obtainStyledAttributes(intArrayOf(R.attr.editTextBackgroundErrorStyle))
		errorBackgroundResId = errorAttrs.getResourceId(0, 0)
		errorAttrs.recycle()

		// Attach runs after every view and background id is set, so any callback from now on finds
		// them initialised.
		presenter.attachView(this)
		buttonMainAction.setOnClickListener(OwnerClickListener())
	}

	/**
	 * Unlike showPasswordError, this restores the default hint, marks the repeat field and shows
	 * the general errorText.
	 */
	override fun showNoLetters() {
		passwordHint.setText(getString(R.string.new_password_hint))
		applyErrorBackground(passwordRepeatEditText)
		applyNormalBackground(passwordEditText)
		errorText.setVisibility(View.VISIBLE)
	}

	override fun showSameAsPhone() {
		showPasswordError(R.string.too_long_password)
	}

	override fun showTooShort() {
		showPasswordError(R.string.too_short_password)
	}

	override fun showMissingDigits() {
		showPasswordError(R.string.invalid_password_symbols)
	}

	override fun showCommonPassword() {
		showPasswordError(R.string.too_short_password)
	}

	/**
	 * Dialogs go through the child fragment manager, so they belong to this fragment, not the
	 * activity.
	 */
	override fun showServerError() {
		ErrorDialogFactory.unknownErrorDialog().showSafely(getChildFragmentManager())
	}

	override fun showNoInternet() {
		ErrorDialogFactory.noInternetDialog().showSafely(getChildFragmentManager())
	}

	override fun showConnectionError() {
		ErrorDialogFactory.serverUnavailableDialog().showSafely(getChildFragmentManager())
	}

	/**
	 * Clears any earlier error state before a request: both hints and backgrounds are reset,
	 * errorText is hidden, and the button is replaced by the spinner so it cannot be tapped again
	 * meanwhile.
	 */
	override fun showProgress() {
		passwordHint.setText(getString(R.string.new_password_hint))
		passwordRepeatHint.setText(getString(R.string.new_password_repeat_hint))
		applyNormalBackground(passwordEditText)
		applyNormalBackground(passwordRepeatEditText)
		errorText.setVisibility(View.GONE)
		progress.setVisibility(View.VISIBLE)
		buttonMainAction.setVisibility(View.GONE)
	}

	/**
	 * Restores only the button; hints and backgrounds set by an error callback are left as they
	 * are.
	 */
	override fun hideProgress() {
		progress.setVisibility(View.GONE)
		buttonMainAction.setVisibility(View.VISIBLE)
	}

	override fun showPasswordInvalid() {
		showPasswordError(R.string.invalid_password_symbols)
	}

	/**
	 * Throws ClassCastException if the fragment is hosted by any activity other than
	 * PhonePasswordChangeActivity.
	 */
	override fun showSuccess() {
		(requireActivity() as PhonePasswordChangeActivity).onPasswordChanged()
	}

	private fun applyNormalBackground(password: EditText?) {
		if (backgroundResId != 0) {
			// Callers pass the lateinit fields, so the non-null assertion holds once the views are
			// bound.
			password!!.setBackgroundResource(backgroundResId)
		}
	}

	private fun applyErrorBackground(password: EditText?) {
		if (errorBackgroundResId != 0) {
			password!!.setBackgroundResource(errorBackgroundResId)
		}
	}

	/**
	 * Puts the message in place of the first field's hint and marks that field, returns the repeat
	 * field to normal, and hides the general errorText.
	 */
	private fun showPasswordError(errorResId: Int) {
		passwordHint.setText(getString(errorResId))
		errorText.setVisibility(View.GONE)
		passwordRepeatHint.setText(getString(R.string.new_password_repeat_hint))
		applyErrorBackground(passwordEditText)
		applyNormalBackground(passwordRepeatEditText)
	}

	private inner class OwnerClickListener : View.OnClickListener {
		override fun onClick(v: View) {
			submitPasswords()
		}

		private fun submitPasswords() {
			// Sends the raw text of both fields; nothing here trims or compares them.
			presenter.submit(passwordEditText.getText().toString(), passwordRepeatEditText.getText().toString())
		}
	}

	companion object {
		/**
		 * The simple class name, NewPasswordInputFragment, exposed through getTag.
		 */
		private val TAG: String = NewPasswordInputFragment::class.java.getSimpleName()

		fun getTag(): String {
			return TAG
		}

		fun newInstance(phone: Phone, code: String): NewPasswordInputFragment {
			// A blank code throws IllegalArgumentException before the fragment is built; onCreate
			// checks only for a missing value.
			require(code.isNotBlank())
			val fragment = NewPasswordInputFragment()
			val args = Bundle()
			args.putParcelable("phone_key", phone)
			args.putString("verification_code_key", code)
			fragment.setArguments(args)
			return fragment
		}
	}
}
