/*
 * Shows a per-track popup menu and relays its item clicks to a presenter, which calls back into
 * this class to change items, show messages or open screens. The constructor injects the presenter
 * and share helper, inflates and binds the menu layout, sizes the window to its content and wires
 * one click listener to every item. Callers may set offsets, extra items and a dialog manager,
 * then call showAt, which attaches the presenter and loads the track before showing the window.
 * Dismissing the window, including via dismissPopup, reports back through the presenter's
 * onDismiss.
 */
package app.trackmenu

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.widget.PopupWindowCompat
import androidx.databinding.DataBindingUtil
import app.binding.TrackMenuBaseBinding
import app.di.modules.AndroidContextModule
import app.di.ComponentBuilder
import app.dialog.DialogManager
import app.dialogs.ErrorDialogFactory
import app.di.provider.EventLoggerFactory
import app.di3.AppContext
import app.resources.Logger
import app.share.ShareHelper
import com.app.Track
import com.app.constraints.ConstraintRules
import com.app.timer.presentation.TimerActivity
import com.app.ui.activity.MainActivity
import com.app.ui.activity.NewDetailActivity
import com.app.ui.artist.activity.ArtistTracksActivity
import com.app.ui.custom.IconTextMenuItem
import com.app.ui.custom.IconTextMenuItemWithProgress
import com.app.ui.equalizer.EqualizerActivity
import javax.inject.Inject
import solnoto.net.huawei.R

class TrackMenuPopup(private val context: Context) : TrackMenuView {

    private lateinit var share: ShareHelper
    private lateinit var presenter: TrackMenuActions

    /**
     * Only set through setDialogManager, so it must be called before the presenter asks for either
     * ringtone dialog.
     */
    private lateinit var dialogManager: DialogManager

    /**
     * One window per instance, reused by every showAt call; its width and height are fixed by
     * measurePopup.
     */
    private val popupWindow: PopupWindow = PopupWindow(context)
    private val contentView = LayoutInflater.from(context).inflate(R.layout.menu_track, null)
    /**
     * Nullable, so bindTrack silently does nothing when no binding is available for the layout.
     */
    private val binding: TrackMenuBaseBinding? = DataBindingUtil.bind(contentView)
    private val allTracksItem: IconTextMenuItem = contentView.findViewById(R.id.itemAllTracks)
    private val infoItem: IconTextMenuItem = contentView.findViewById(R.id.itemInfo)
    private val addItem: IconTextMenuItem = contentView.findViewById(R.id.itemAdd)
    private val shareItem: IconTextMenuItem = contentView.findViewById(R.id.itemShare)
    private val downloadOrDeleteItem: IconTextMenuItem = contentView.findViewById(R.id.itemDownloadOrDelete)
    private val equalizerItem: IconTextMenuItem = contentView.findViewById(R.id.itemEqualizer)
    private val timerItem: IconTextMenuItem = contentView.findViewById(R.id.itemTimer)
    private val likeItem: IconTextMenuItem = contentView.findViewById(R.id.itemLike)
    private val dislikeItem: IconTextMenuItem = contentView.findViewById(R.id.itemDislike)
    private val ringtoneItem: IconTextMenuItemWithProgress = contentView.findViewById(R.id.itemRingtone)
    private val dontSuggestItem: IconTextMenuItem = contentView.findViewById(R.id.itemDontSuggest)

    /**
     * Pixel offsets passed to showAsDropDown; they stay 0 unless converted from dp by setXOffset
     * and setYOffset.
     */
    private var xOffset: Int = 0
    private var yOffset: Int = 0

    init {
        // Runs first because the click and dismiss handlers wired below reach into the injected
        // presenter.
        injectDependencies()
        popupWindow.contentView = contentView
        // Content must be attached before measuring so the window is sized from the inflated
        // layout.
        measurePopup()
        // Outside touches close the popup, and focus lets it receive key events such as back.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(context.resources.getDrawable(R.drawable.background_popup_menu))
        // 5dp converted to pixels for the current density, e.g. 10px at density 2.0.
        popupWindow.elevation = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            ELEVATION_DP,
            context.resources.displayMetrics
        )
        popupWindow.setOnDismissListener { onPopupDismissed(this) }

        // A single listener serves all items; onMenuClick picks the presenter action from the
        // clicked view's id.
        val onMenuClickListener = View.OnClickListener { onMenuClick(this, it) }
        allTracksItem.setOnClickListener(onMenuClickListener)
        infoItem.setOnClickListener(onMenuClickListener)
        addItem.setOnClickListener(onMenuClickListener)
        shareItem.setOnClickListener(onMenuClickListener)
        downloadOrDeleteItem.setOnClickListener(onMenuClickListener)
        equalizerItem.setOnClickListener(onMenuClickListener)
        timerItem.setOnClickListener(onMenuClickListener)
        likeItem.setOnClickListener(onMenuClickListener)
        dislikeItem.setOnClickListener(onMenuClickListener)
        ringtoneItem.setOnClickListener(onMenuClickListener)
        dontSuggestItem.setOnClickListener(onMenuClickListener)
    }

    /**
     * Builds a fresh component for each popup and injects it, which invokes setPresenter and
     * setShare.
     */
    private fun injectDependencies() {
        ComponentBuilder.builder()
            .appContext(AppContext(context))
            .androidContextModule(AndroidContextModule(context))
            .eventLoggerFactory(EventLoggerFactory())
            .build()
            .inject(this)
    }

    /**
     * UNSPECIFIED specs let the content take its natural size, which then becomes the fixed window
     * size; anything that changes item visibility must call this again or the window keeps its old
     * size.
     */
    private fun measurePopup() {
        val width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        contentView.measure(width, height)

        popupWindow.width = contentView.measuredWidth
        popupWindow.height = contentView.measuredHeight
    }

    /**
     * Inserts the subject string into the shared explicit_block_notify template.
     */
    private fun showToast(@StringRes subjectResId: Int) {
        val message = context.getString(
            R.string.explicit_block_notify, context.getString(subjectResId)
        )
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun openEqualizer() {
        val intent = Intent(context, EqualizerActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * executePendingBindings applies the track now rather than on the next frame; any exception it
     * throws is logged and swallowed so the menu still opens.
     */
    override fun bindTrack(track: Track) {
        binding?.let {
            it.setTrack(track)
            try {
                it.executePendingBindings()
            } catch (ex: Exception) {
                Logger.logException("TrackMenuPopup", ex)
            }

        }
    }

    override fun openArtistTracks(artistId: Long) {
        val intent = Intent(context, ArtistTracksActivity::class.java)
        // The artist id travels under the key "extra_artist_id".
        intent.putExtra("extra_artist_id", artistId)
        context.startActivity(intent)
    }

    override fun showDownloadWithoutInternetError() {
        Toast.makeText(context, context.getString(R.string.cannot_download_without_internet_connective), Toast.LENGTH_SHORT).show()
    }

    /**
     * Depends on setDialogManager having been called; the dialog's simple class name is used as
     * its tag.
     */
    override fun showRingtoneOperatorDialog() {
        val operatorDialog = ErrorDialogFactory.operatorDialog()
        dialogManager.showDialog(operatorDialog, operatorDialog.javaClass.simpleName)
    }

    /**
     * Re-measures because the window size was fixed while the item was still hidden.
     */
    fun showEqualizerItem() {
        equalizerItem.visibility = View.VISIBLE
        measurePopup()
    }

    fun showTimerItem() {
        timerItem.visibility = View.VISIBLE
        measurePopup()
    }

    fun setDialogManager(dialogManager: DialogManager) {
        this.dialogManager = dialogManager
    }

    /**
     * Stored negated, so a positive dp value moves the popup the other way along x, e.g. 8dp at
     * density 3.0 becomes -24px.
     */
    fun setXOffset(xOffsetDp: Int) {
        this.xOffset = -TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            xOffsetDp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Stored with its sign kept and truncated by toInt, e.g. 5dp at density 1.5 gives 7.5 and
     * becomes 7px.
     */
    fun setYOffset(yOffsetDp: Int) {
        this.yOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            yOffsetDp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    /**
     * Called by the injector in injectDependencies rather than by callers.
     */
    @Inject
    fun setPresenter(presenter: TrackMenuActions) {
        this.presenter = presenter
    }

    @Inject
    fun setShare(share: ShareHelper) {
        this.share = share
    }

    fun showAt(anchor: View, track: Track) {
        // The presenter is attached and given the track before the window appears, so its
        // callbacks can configure items first; this happens even if the window is then not shown.
        presenter.attachView(this, context)
        presenter.loadTrack(track)
        // Shadows the field with the anchor's context, which decides orientation and whether an
        // activity is finishing.
        val context = anchor.context
        val isLandscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        // In landscape the popup covers the anchor; otherwise it drops below it.
        PopupWindowCompat.setOverlapAnchor(
            popupWindow,
            isLandscape
        )
        // A finishing activity gets no popup, since its window can no longer host one;
        // non-activity contexts always show it.
        if (context is Activity) {
            if (!context.isFinishing) {
                PopupWindowCompat.showAsDropDown(popupWindow, anchor, xOffset, yOffset, Gravity.END)
            }
        } else {
            PopupWindowCompat.showAsDropDown(popupWindow, anchor, xOffset, yOffset, Gravity.END)
        }
    }

    override fun showUnknownError() {
        Toast.makeText(context, context.getString(R.string.unknowm_error), Toast.LENGTH_SHORT).show()
    }

    override fun setShareEnabled(enabled: Boolean) {
        shareItem.isEnabled = enabled
    }

    override fun showServerError() {
        Toast.makeText(context, context.getString(R.string.server_technical_problem), Toast.LENGTH_SHORT).show()
    }

    override fun showAddedToFavorite() {
        Toast.makeText(context, context.getString(R.string.toast_added_to_favorite), Toast.LENGTH_SHORT).show()
    }

    override fun showRingtoneNetworkDialog() {
        val networkRepairDialog = ErrorDialogFactory.networkTypeDialog()
        dialogManager.showDialog(networkRepairDialog, networkRepairDialog.javaClass.simpleName)
    }

    /**
     * Like and dislike items are kept mutually exclusive: each state shows one and hides the
     * other.
     */
    override fun showLikedState() {
        dislikeItem.visibility = View.GONE
        likeItem.visibility = View.VISIBLE
    }

    override fun setDontSuggestInactive() {
        val color = R.color.secondary
        dontSuggestItem.setTextColor(color)
        dontSuggestItem.setIconColor(color)
    }

    override fun setDownloadOrDeleteEnabled(enabled: Boolean) {
        downloadOrDeleteItem.setEnabled(enabled)
    }

    override fun setDontSuggestActive() {
        val color = R.color.primary
        dontSuggestItem.setIconColor(color)
        dontSuggestItem.setTextColor(color)
    }

    override fun showExplicitAddToPlaylistError() {
        showToast(R.string.explicit_block_notify_add_to_playlist)
    }

    override fun setAddAndLikeEnabled(enabled: Boolean) {
        addItem.setEnabled(enabled)
        likeItem.setEnabled(enabled)
    }

    override fun openNewDetail(track: Track) {
        NewDetailActivity.launch(context, track)
    }

    override fun openTimer() {
        val intent = Intent(context, TimerActivity::class.java)
        context.startActivity(intent)
    }

    override fun showRingtoneItem() {
        ringtoneItem.visibility = View.VISIBLE
        measurePopup()
    }

    /**
     * Any app that handles ACTION_VIEW for the URL may open it; when none exists the failure is
     * logged and the user sees a toast.
     */
    override fun openRingtoneUrl(ringtoneUrl: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ringtoneUrl)))
        } catch (ex: ActivityNotFoundException) {
            Logger.logError("TrackMenuPopup", "can't find activity for ringtone url", ex)
            Toast.makeText(context,
                context.getString(R.string.app_for_open_ringtone_url_not_found),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun dismissPopup() {
        // Dismissing also fires the dismiss listener set in init, so the presenter's onDismiss
        // runs.
        popupWindow.dismiss()
    }

    override fun showRemovedFromFavorite() {
        Toast.makeText(context, context.getString(R.string.toast_remove_from_favorite), Toast.LENGTH_SHORT).show()
    }

    override fun setInfoEnabled(enabled: Boolean) {
        infoItem.isEnabled =(enabled)
    }

    override fun setAllTracksEnabled(enabled: Boolean) {
        allTracksItem.isEnabled = (enabled)
    }

    override fun openArtist(artistName: String) {
        MainActivity.createSearchIntent(context, artistName)
    }

    override fun hideRingtoneProgress() {
        ringtoneItem.setLoading(false)
    }

    override fun showRingtoneProgress() {
        ringtoneItem.setLoading(true)
    }

    override fun showDontSuggestToast() {
        Toast.makeText(context, R.string.toast_dont_suggest, Toast.LENGTH_SHORT).show()
    }

    override fun shareTrack(track: Track) {
        share.shareTrack(track, context)
    }

    override fun showExplicitShareError() {
        showToast(R.string.explicit_block_notify_share)
    }

    override fun showDislikedState() {
        likeItem.visibility = View.GONE
        dislikeItem.visibility = View.VISIBLE
    }

    companion object {
        private const val ELEVATION_DP: Float = 5f

        /**
         * Ids not listed here fall through the when and trigger nothing.
         */
        fun onMenuClick(trackMenuPopup: TrackMenuPopup, menuItem: View) {
            when (menuItem.id) {
                R.id.itemAllTracks -> trackMenuPopup.presenter.onAllTracksClick()
                R.id.itemInfo -> trackMenuPopup.presenter.onInfoClick()
                R.id.itemAdd -> trackMenuPopup.presenter.onAddClick()
                R.id.itemShare -> trackMenuPopup.presenter.onShareClick()
                // Download or delete is the only action that receives the popup's context.
                R.id.itemDownloadOrDelete -> trackMenuPopup.presenter.onDownloadOrDeleteClick(trackMenuPopup.context)
                R.id.itemEqualizer -> trackMenuPopup.presenter.onEqualizerClick()
                R.id.itemTimer -> trackMenuPopup.presenter.onTimerClick()
                R.id.itemLike -> trackMenuPopup.presenter.onLikeClick()
                R.id.itemDislike -> trackMenuPopup.presenter.onDislikeClick()
                R.id.itemRingtone -> trackMenuPopup.presenter.onRingtoneClick()
                R.id.itemDontSuggest -> trackMenuPopup.presenter.onDontSuggestClick()
            }
        }

        fun onPopupDismissed(trackMenuPopup: TrackMenuPopup) {
            trackMenuPopup.presenter.onDismiss()
        }

        @DrawableRes
        fun downloadButtonIcon(state: Track.DownloadState?, rules: ConstraintRules?): Int {
            return getDownloadButtonIcon(state = state, rules = rules)
        }

        /**
         * Icon of the download/delete menu item for the given download state and constraint rules.
         */
        @DrawableRes
        fun getDownloadButtonIcon(
            state: Track.DownloadState?,
            rules: ConstraintRules?
        ): Int {
            // Both inputs are required; if either is null the case is logged as an exception and
            // the plain download icon is returned.
            return if (state != null && rules != null) {
                when (state) {
                    // The queued and downloaded states ignore rules entirely.
                    Track.DownloadState.QUEUED_FOR_DOWNLOAD -> R.drawable.ic_download_cancel_popup
                    Track.DownloadState.READY -> R.drawable.ic_track_menu_delete
                    // A failed download picks between the two interrupted icons by rules.intersects(2).
                    Track.DownloadState.FAILED_LAST_DOWNLOAD -> if (rules.intersects(2))
                        R.drawable.ic_download_interrupted_popup else R.drawable.ic_cache_interrupted_popup
                    else -> when {
                        rules.intersects(2) -> R.drawable.ic_download_popup
                        rules.hasExtendedFlags() -> R.drawable.ic_cache_popup
                        else -> R.drawable.ic_download_disable_popup
                    }
                }
            } else {
                // Logs without throwing, so the menu still gets an icon, e.g. state = null yields
                // ic_download_popup.
                Logger.logException(
                    "TrackMenuPopup",
                    RuntimeException("getPopupDownloadBtnState nullable: downloadState = " + state + ", constraintRules = " + rules)
                )
                R.drawable.ic_download_popup
            }

        }
    }
}
