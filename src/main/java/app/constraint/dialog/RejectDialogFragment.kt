/*
 * Shows the playback and download restrictions for a track as a dialog driven by a
 * ConstraintsPresenter through the ConstraintsView callbacks. putTrackArguments must run before
 * onCreateDialog, and the presenter must be non-null by then. onCreateDialog injects a track
 * component built from the arguments, binds the views and hands the why-so, purchase and cancel
 * controls to a ScrollingConstraintsPanel. It then attaches itself to the presenter, which picks a
 * state: progress, freemium/premium rule columns, a fully constrained or regional message, an
 * offline error or a connection problem. Each show method toggles container visibility and
 * rewrites title, icons, colours and the cancel label; onDetach unhooks the presenter.
 */
package app.constraint.dialog

import android.os.Bundle
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import app.billing.callback.BillingNavigator
import app.injection.TrackModule
import app.musicset.CloseableDialogFragment
import app.constraint.ConstraintSettings
import app.ui.constraints.ConstraintDialogListener
import app.ui.constraints.ScrollingConstraintsPanel
import app.audio.io.FileExtensions
import com.app.App
import com.app.Track
import solnoto.net.huawei.R

class RejectDialogFragment internal constructor() : CloseableDialogFragment(),
    ConstraintsPresenter.ConstraintsView {

    private var rootContainer: View? = null
    private var progressContainer: View? = null
    private var connectionProblemContainer: View? = null
    private var connectionProblemDescription: TextView? = null
    private var connectionProblemIcon: ImageView? = null
    private var primaryMessageText: TextView? = null
    private var freemiumContainer: View? = null
    private var freemiumImage: ImageView? = null
    private var freemiumPlaybackImage: ImageView? = null
    private var freemiumDownloadImage: ImageView? = null
    private var freemiumDescription: TextView? = null
    private var premiumContainer: View? = null
    private var premiumImage: ImageView? = null
    private var premiumPlaybackImage: ImageView? = null
    private var premiumDownloadImage: ImageView? = null
    private var premiumDescription: TextView? = null
    private var fullyConstraintContainer: View? = null
    private var fullyConstraintImage: ImageView? = null
    private var fullyConstraintDescription: TextView? = null
    private var cancelButton: TextView? = null
    /**
     * Must be non-null once injectDependencies returns in onCreateDialog, whether set through
     * setPresenter or by the injected component, or onCreateDialog throws.
     */
    private var presenter: ConstraintsPresenter? = null

    /**
     * Created in onCreateDialog; until then the delegated why-so, purchase and cancel calls do
     * nothing.
     */
    private var delegate: ConstraintDialogListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val rootView = LayoutInflater.from(activity).inflate(R.layout.reject_dialog, null)

        // Runs before the presenter is read below, because the component is built from the
        // arguments set by putTrackArguments.
        injectDependencies()

        rootContainer = rootView.findViewById(R.id.root_container)
        primaryMessageText = rootView.findViewById(R.id.primaryTopMessageText)
        freemiumImage = rootView.findViewById(R.id.freemium_img)
        freemiumPlaybackImage = rootView.findViewById(R.id.freemium_playback_img)
        freemiumDownloadImage = rootView.findViewById(R.id.freemium_download_img)
        freemiumDescription = rootView.findViewById(R.id.freemium_description)
        freemiumContainer = rootView.findViewById(R.id.freemium_container)
        premiumImage = rootView.findViewById(R.id.premium_img)
        premiumPlaybackImage = rootView.findViewById(R.id.premium_playback_img)
        premiumDownloadImage = rootView.findViewById(R.id.premium_download_img)
        premiumDescription = rootView.findViewById(R.id.premium_description)
        premiumContainer = rootView.findViewById(R.id.premium_container)
        fullyConstraintContainer = rootView.findViewById(R.id.fully_constraint_container)
        fullyConstraintImage = rootView.findViewById(R.id.fully_constraint_img)
        fullyConstraintDescription =
            rootView.findViewById(R.id.fully_constraint_description)
        // Kept local rather than as a field; it is passed to the panel in two argument positions.
        val descriptionMessageText: TextView = rootView.findViewById(R.id.description_message_text)
        val whySoButton = rootView.findViewById<View>(R.id.why_so)
        val whySoImage = rootView.findViewById<View>(R.id.why_so_image)
        val confirmButton: TextView = rootView.findViewById(R.id.confirm_button)
        confirmButton.setText(R.string.want_without_restrictions_button)
        cancelButton = rootView.findViewById<TextView?>(R.id.cancel_button)
        cancelButton?.setText(R.string.alert_dialog_negative_button_cancel)

        val scrollTabs = rootView.findViewById<ScrollView>(R.id.scroll)
        // Local non-null copies for the panel; !! throws here if the presenter was never set or
        // the layout has no cancel_button.
        val presenter = this.presenter!!
        val cancelButton = this.cancelButton!!
        val activity = requireActivity()
        // The panel takes the why-so link and image, the description text, the cancel and confirm
        // buttons and the scroll view. The why-so, purchase and cancel callbacks below forward to
        // it.
        this.delegate = ScrollingConstraintsPanel(
                presenter,
                whySoButton,
                whySoImage,
                descriptionMessageText,
                descriptionMessageText,
                cancelButton,
                confirmButton,
                activity,
                scrollTabs
            )

        progressContainer = rootView.findViewById(R.id.progress_container)

        connectionProblemContainer = rootView.findViewById(R.id.connection_problem_container)
        connectionProblemIcon = rootView.findViewById(R.id.connection_problem_icon)
        connectionProblemDescription =
            rootView.findViewById(R.id.connection_problem_description)

        // No dialog buttons are set; cancel and confirm live inside the inflated layout.
        val cancelDialog = AlertDialog.Builder(requireActivity())
            .setView(rootView)
        // Attached last, so presenter callbacks made during attach find every view and the
        // delegate already bound.
        this.presenter?.attachView(this)
        return cancelDialog.create()
    }

    /**
     * Detaching here stops the presenter from driving a fragment that has lost its activity.
     */
    override fun onDetach() {
        super.onDetach()
        presenter?.detachView()
    }

    override fun hideWhySoDescription() {
        delegate?.hideWhySoDescription()
    }

    override fun showPurchaseButton() {
        delegate?.showPurchaseButton()
    }

    override fun showWhySoLink() {
        delegate?.showWhySoLink()
    }

    override fun showCancelButton() {
        delegate?.showCancelButton()
    }

    override fun closeDialog() {
        close()
    }

    override fun openActivity() {
        // Does nothing when the fragment is no longer attached to an activity.
        val activity = activity ?: return
        BillingNavigator.openBillingScreen(activity)
    }

    /**
     * Progress replaces the whole content area; hideProgress restores it.
     */
    override fun showProgress() {
        rootContainer?.visibility = View.GONE
        progressContainer?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        rootContainer?.visibility = View.VISIBLE
        progressContainer?.visibility = View.GONE
    }

    override fun showWhySoDescription(description: String) {
        delegate?.showWhySoDescription(description)
    }

    override fun setPremiumDescription(description: String) {
        premiumDescription?.text = description
    }

    override fun setFreemiumDescription(description: String) {
        freemiumDescription?.text = description
    }

    /**
     * Shows only the freemium column, reused for the offline icon and the cached-playback
     * rejection text. The premium and fully constrained containers are hidden.
     */
    override fun showOfflineError() {
        primaryMessageText?.text = resources.getString(R.string.constraint_dialog_title)
        freemiumImage?.setImageResource(R.drawable.ic_offline_track_validation_error)
        freemiumDescription?.setTextColor(resolveColor(R.color.reject_notifier_freemium_enable_color))
        freemiumDescription?.setText(R.string.cached_playback_reject_title)
        premiumContainer?.visibility = View.GONE
        freemiumContainer?.visibility = View.VISIBLE
        freemiumImage?.visibility = View.VISIBLE
        fullyConstraintContainer?.visibility = View.GONE
        primaryMessageText?.gravity = Gravity.START
        cancelButton?.text = resources.getString(R.string.alert_dialog_negative_button_cancel)
    }

    /**
     * Both connection errors share showConnectionProblem and differ only in icon and description;
     * the title becomes the generic error string.
     */
    override fun showNoInternetError() {
        primaryMessageText?.setText(R.string.error)
        val description = getString(R.string.no_internet_connection)
        showConnectionProblem(R.drawable.ic_internet_connection_off_constraints_reject, description)
    }

    override fun showServiceUnavailable() {
        primaryMessageText?.setText(R.string.error)
        val description = getString(R.string.service_unavailable_description)
        showConnectionProblem(R.drawable.ic_cloud_off_constraints_reject_70dp, description)
    }

    /**
     * Builds a track component from the fragment arguments through the App-level component and
     * injects it into this fragment. The cast throws if the application is not an App.
     */
    private fun injectDependencies() {
        (requireActivity().application as App)
            .component.createTrackComponent(TrackModule(arguments))
            .onResult(this)
    }

    /**
     * Fills both columns from the rules. Example: freemiumPlaybackEnabled, freemiumForegroundOnly
     * and downloadEnabled false, with premiumCacheEnabled and premiumPlaybackEnabled true. This
     * gives a disabled freemium playback icon, a cache-disabled freemium and a cache-enabled
     * premium download icon, a locked grey freemium header and an available premium header.
     */
    override fun showConstraintRules(constraintRules: ConstraintSettings) {
        freemiumContainer?.visibility = View.VISIBLE
        premiumContainer?.visibility = View.VISIBLE
        fullyConstraintContainer?.visibility = View.GONE
        connectionProblemContainer?.visibility = View.GONE
        // For the freemium playback icon, foreground-only takes precedence over the plain playback
        // flag.
        if (constraintRules.freemiumForegroundOnly) {
            freemiumPlaybackImage?.setImageResource(R.drawable.ic_constraint_foreground)
        } else {
            freemiumPlaybackImage?.let { setConstraintIcon(it, constraintRules.freemiumPlaybackEnabled) }
        }
        premiumPlaybackImage?.let { setConstraintIcon(it, constraintRules.premiumPlaybackEnabled) }
        // Download permission sets both columns to enabled; otherwise only premium can show the
        // cache as available.
        if (constraintRules.downloadEnabled) {
            freemiumDownloadImage?.setImageResource(R.drawable.ic_constraint_download_enable)
            premiumDownloadImage?.setImageResource(R.drawable.ic_constraint_download_enable)
        } else if (constraintRules.premiumCacheEnabled) {
            freemiumDownloadImage?.setImageResource(R.drawable.ic_constraint_cache_disible)
            premiumDownloadImage?.setImageResource(R.drawable.ic_constraint_cache_enable)
        } else {
            freemiumDownloadImage?.setImageResource(R.drawable.ic_constraint_cache_disible)
            premiumDownloadImage?.setImageResource(R.drawable.ic_constraint_cache_disible)
        }
        // The freemium header counts as available if any freemium capability is on, including
        // download, which both columns share.
        if (constraintRules.freemiumPlaybackEnabled || constraintRules.downloadEnabled || constraintRules.freemiumForegroundOnly) {
            freemiumImage?.setImageResource(R.drawable.ic_constraint_freemium_available)
            freemiumDescription?.setTextColor(resolveColor(R.color.reject_notifier_freemium_enable_color))
        } else {
            freemiumImage?.setImageResource(R.drawable.ic_constraint_freemium_locked)
            freemiumDescription?.setTextColor(resolveColor(R.color.reject_notifier_disible_color))
        }
        if (constraintRules.premiumPlaybackEnabled || constraintRules.premiumCacheEnabled) {
            premiumImage?.setImageResource(R.drawable.ic_constraint_premium_available)
            premiumDescription?.setTextColor(resolveColor(R.color.reject_notifier_premium_enable_color))
        } else {
            premiumImage?.setImageResource(R.drawable.ic_constraint_premium_locked)
            premiumDescription?.setTextColor(resolveColor(R.color.reject_notifier_disible_color))
        }
        primaryMessageText?.gravity = Gravity.START
        primaryMessageText?.text = resources.getString(R.string.constraint_dialog_title)
        cancelButton?.text = resources.getString(R.string.alert_dialog_negative_button_cancel)
    }

    /**
     * Full-restriction state: both columns hide, the single centred message uses the standard
     * constraint text and the cancel button reads OK.
     */
    override fun showConstraintDialog() {
        freemiumContainer?.visibility = View.GONE
        premiumContainer?.visibility = View.GONE
        fullyConstraintContainer?.visibility = View.VISIBLE
        fullyConstraintDescription?.text = resources.getString(R.string.constraint_dialog_text)
        fullyConstraintDescription?.setTextColor(resolveColor(R.color.reject_notifier_fully_constraint_color))
        fullyConstraintImage?.setImageResource(R.drawable.ic_disable_cache)
        primaryMessageText?.gravity = Gravity.CENTER_HORIZONTAL
        primaryMessageText?.text = resources.getString(R.string.constraint_dialog_title)
        cancelButton?.text = resources.getString(R.string.ok)
    }

    /**
     * Same layout as showConstraintDialog but with the presenter's description, a different icon
     * and the regional title.
     */
    override fun showRegionalRestriction(description: String) {
        freemiumContainer?.visibility = View.GONE
        premiumContainer?.visibility = View.GONE
        fullyConstraintContainer?.visibility = View.VISIBLE
        fullyConstraintDescription?.text = description
        fullyConstraintDescription?.setTextColor(resolveColor(R.color.reject_notifier_fully_constraint_color))
        fullyConstraintImage?.setImageResource(R.drawable.ic_fully_constraints)
        primaryMessageText?.gravity = Gravity.CENTER_HORIZONTAL
        primaryMessageText?.text =
            resources.getString(R.string.constraint_dialog_regional_restrictions_title)
        cancelButton?.text = resources.getString(R.string.ok)
    }

    /**
     * Passes a null theme, so the colour is resolved from resources without theme attributes.
     */
    private fun resolveColor(colorRes: Int): Int {
        val resources = resources
        return ResourcesCompat.getColor(resources, colorRes, null)
    }

    fun setPresenter(presenter: ConstraintsPresenter?) {
        this.presenter = presenter
    }

    /**
     * Replaces any existing arguments. TrackModule receives them in injectDependencies, so this
     * must run before onCreateDialog. cached_track is true when FileExtensions.isZaesPath accepts
     * the track's file path.
     */
    fun putTrackArguments(track: Track) {
        val bundle = Bundle()
        bundle.putString("failed_track_name", track.fullTitle)
        bundle.putParcelable("track_constraint_rules", track.getConstraintRules())
        bundle.putLong("track_uid", track.trackId)
        bundle.putBoolean("cached_track", FileExtensions.isZaesPath(track.filePath))
        arguments = bundle
    }

    /**
     * Picks the enabled or disabled playback icon for one column.
     */
    private fun setConstraintIcon(imageView: ImageView, playbackAvailable: Boolean) {
        if (playbackAvailable) {
            imageView.setImageResource(R.drawable.ic_constraint_playback_enable)
        } else {
            imageView.setImageResource(R.drawable.ic_constraint_playback_disible)
        }
    }

    /**
     * Hides both rule columns and shows the connection problem block; callers set the title
     * themselves.
     */
    private fun showConnectionProblem(icon: Int, description: String) {
        freemiumContainer?.visibility = View.GONE
        premiumContainer?.visibility = View.GONE
        connectionProblemIcon?.setImageResource(icon)
        connectionProblemDescription?.text = description
        connectionProblemContainer?.visibility = View.VISIBLE
    }

    companion object
}
