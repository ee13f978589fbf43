/*
 * Builds an alert dialog from a custom layout and acts as the PlayerView for a PlayerPresenter set
 * through setPresenter. The presenter decides what appears: showTitle fills the info text,
 * showControls reveals the confirm button wired to releaseView, showLoading reveals the cancel
 * button wired to stopAndRelease, and stopPlayback opens the billing screen. The view is attached
 * in onResume and detached in onPause. The checkbox listener that forwards its state to
 * setInteractive is removed and added again in the same pair of callbacks.
 */
package app.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.billing.callback.BillingNavigator
import app.musicset.CloseableDialogFragment
import com.app.custom.WarningMessageCompoundViewGroup
import di.AppComponent
import di.ContextModule
import solnoto.net.huawei.R

class ForegroundDialogFragment : CloseableDialogFragment(), PlayerView {

    /**
     * The views are cached as nullable fields, so presenter calls that arrive before
     * onCreateDialog do nothing.
     */
    private var dontShowAgainCheckBox: CheckBox? = null
    private var infoText: TextView? = null
    private var confirmButton: TextView? = null
    private var cancelButton: TextView? = null
    private var presenter: PlayerPresenter? = null

    private fun injectDependencies() {
        AppComponent.builder()
            .contextModule(ContextModule(context))
            .build()
            .inject(this)
    }

    private fun setupCheckBoxListener() {
        dontShowAgainCheckBox?.setOnCheckedChangeListener { _, isChecked -> presenter?.setInteractive(isChecked) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout =
            LayoutInflater.from(activity).inflate(R.layout.foreground_mode_notification, null)
        injectDependencies()
        val alertBuilder = AlertDialog.Builder(requireContext()).setView(layout)
        dontShowAgainCheckBox = layout.findViewById(R.id.dont_show_again_checkbox)
        infoText = layout.findViewById(R.id.info_text)
        // Only the button texts are set here; the click handlers and visibility come from the
        // presenter's show calls.
        confirmButton = layout.findViewById<TextView>(R.id.confirm_button)
            .apply { setText(R.string.want_without_restrictions_button) }
        cancelButton = layout.findViewById<TextView>(R.id.cancel_button)
            .apply { setText(R.string.alert_dialog_negative_button_cancel) }
        layout.findViewById<WarningMessageCompoundViewGroup>(R.id.warning_message_view)
            .setIcon(R.drawable.ic_foreground_streaming_dialog)
            .showMessage(R.string.foreground_dialog_warning_title)
        setupCheckBoxListener()
        return alertBuilder.create()
    }

    override fun stopPlayback() {
        // Returns without navigating when the fragment is no longer attached to an activity.
        val activity = activity ?: return
        BillingNavigator.openBillingScreen(activity)
    }

    override fun showLoading() {
        cancelButton?.run {
            visibility = View.VISIBLE
            setOnClickListener { presenter?.stopAndRelease() }
        }
    }

    override fun showControls() {
        confirmButton?.run {
            visibility = View.VISIBLE
            setOnClickListener { presenter?.releaseView() }
        }
    }

    override fun showTitle(description: String) {
        infoText?.run {
            visibility = View.VISIBLE
            text = description
        }
    }

    fun setPresenter(presenter: PlayerPresenter?) {
        this.presenter = presenter
    }

    override fun onPause() {
        super.onPause()
        presenter?.detachView()
        // Dropping the listener stops checkbox changes made while paused from reaching a detached
        // presenter.
        dontShowAgainCheckBox?.setOnCheckedChangeListener(null)
    }

    override fun onResume() {
        super.onResume()
        presenter?.attachView(this)
        // The listener is added again after the view is attached, so the pairing in onPause stays
        // balanced.
        setupCheckBoxListener()
    }
}
