/*
 * Presents the actions of a per-track popup menu and turns each click into calls on repositories,
 * background tasks, broadcasts and the attached view. The host calls attachView first, so the
 * popup listener is registered and the view is set. It then calls loadTrack, which stores the
 * track and enables or disables menu items from its state; every click handler later reads that
 * stored track and returns early while it is null. Async work goes through RxJava disposables or
 * coroutines on the main dispatcher, and onDismiss clears the disposables and drops the view and
 * context.
 */
package app.trackmenu

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.actions.BackupManager
import app.audio.io.NetworkConnectionRepository
import app.dialog.DialogManager
import app.common.appFromContext
import app.network.error.ResponseException
import app.playback.ClickDownloadTrackBehaviour
import app.playlist.TrackFavoriteRepository
import app.playlist.UndoFavoriteTask
import app.playlist.UndoSuggestionBlockTask
import app.playlist3.PlaylistDialogFragment
import app.popup.PopupMenuNotifier
import app.filter.TrackScoreRule
import app.resources.ToolUtils
import app.ringtone.RingtoneInteractor
import app.ringtone.model.RingtoneLink
import app.ringtone.model.RingtoneState
import app.resources.Logger
import com.app.Track
import com.app.services.downloader.service.DownloadService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TrackMenuPresenter(
    private val backupManager: BackupManager,
    private val dialogManager: DialogManager,
    private val playlistContentInteractor: TrackFavoriteRepository,
    private val popupMenuNotifier: PopupMenuNotifier,
    private val trackConstraintHelper: TrackScoreRule,
    private val clickDownloadTrackBehaviour: ClickDownloadTrackBehaviour,
    private val ringtoneInteractor: RingtoneInteractor,
    private val networkConnectionRepository: NetworkConnectionRepository
) : TrackMenuActions, CoroutineScope {

    /**
     * View and context stay null until attachView runs and are nulled again by onDismiss, so every
     * UI call goes through a safe call and is skipped once the popup is gone.
     */
    private var view: TrackMenuView? = null
    private var context: Context? = null
    /**
     * Set only by loadTrack, and onDismiss leaves it in place.
     */
    private var track: Track? = null
    private val job = Job()
    private val disposables = CompositeDisposable()

    /**
     * Coroutines run on the main thread and share this single job as their parent.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Dismissal and stop of the popup both end in the same cleanup.
     */
    private val popupListener = object : PopupMenuNotifier.PopupListener {
        override fun onDismissed() {
            onDismiss()
        }

        override fun onStopped() {
            onDismiss()
        }
    }

    /**
     * Clearing, rather than disposing, keeps the container usable for a later attachView. Pending
     * ringtone or playlist results are dropped before the view reference goes away.
     */
    override fun onDismiss() {
        disposables.clear()
        view?.dismissPopup()
        view = null
        context = null
        popupMenuNotifier.listener = null
    }

    override fun attachView(view: TrackMenuView, context: Context) {
        this.view = view
        this.context = context
        popupMenuNotifier.listener = popupListener
    }

    /**
     * Downloaded tracks run the undo task directly. Other tracks are added to playlist 4, which
     * addToPlaylist names "dont suggest"; the toast shows only when the repository reports true.
     */
    override fun onDontSuggestClick() {
        val track = track ?: return
        val context = context ?: return
        if (track.isDownloaded) {
            UndoSuggestionBlockTask(track, context).execute()
            view?.dismissPopup()
        } else {
            addToPlaylist(4L, track) { success ->
                if (success) {
                    view?.showDontSuggestToast()
                }
                view?.dismissPopup()
            }
        }
    }

    override fun onEqualizerClick() {
        view?.openEqualizer()
        view?.dismissPopup()
    }

    /**
     * Restricted tracks keep the popup open and show an error instead of the playlist dialog.
     */
    override fun onAddClick() {
        val track = track ?: return
        if (canAddToPlaylist(track)) {
            dialogManager.showDialog(PlaylistDialogFragment.newInstance(track), "ADD_TO_PLAYLIST")
            view?.dismissPopup()
        } else {
            view?.showExplicitAddToPlaylistError()
        }
    }

    override fun onInfoClick() {
        val track = track ?: return
        view?.openNewDetail(track)
        view?.dismissPopup()
    }

    override fun onDislikeClick() {
        val track = track ?: return
        val context = context ?: return
        UndoFavoriteTask(track, context).execute()
        view?.showRemovedFromFavorite()
        view?.dismissPopup()
    }

    override fun onTimerClick() {
        view?.openTimer()
        view?.dismissPopup()
    }

    /**
     * When no view is attached yet, only the track is stored and no item state is set, so
     * attachView must come first. For example, sourceType 1 with canAdd false leaves info enabled
     * but all-tracks disabled.
     */
    override fun loadTrack(selectedTrack: Track) {
        track = selectedTrack
        val favoriteVisible = selectedTrack.sourceType == 1
        view?.let {
            it.bindTrack(selectedTrack)
            if (selectedTrack.isLiked) {
                it.showDislikedState()
            } else {
                it.showLikedState()
            }
            val canAdd = canAddToPlaylist(selectedTrack)
            it.setAddAndLikeEnabled(canAdd)
            it.setShareEnabled(canAdd)
            it.setAllTracksEnabled(canAdd && favoriteVisible)
            it.setInfoEnabled(favoriteVisible)
            it.setDownloadOrDeleteEnabled(canDownloadTrack(selectedTrack))
            if (selectedTrack.extras.isNotEmpty()) {
                it.showRingtoneItem()
            }
            if (selectedTrack.isDownloaded) {
                it.setDontSuggestActive()
            } else {
                it.setDontSuggestInactive()
            }
        }
    }

    /**
     * An artist id of 0 or less falls back to opening the artist by name.
     */
    override fun onAllTracksClick() {
        val track = track ?: return
        val artist = track.artist
        if (artist.id > 0) {
            view?.openArtistTracks(artist.id)
        } else {
            view?.openArtist(artist.name)
        }
        view?.dismissPopup()
    }

    override fun onShareClick() {
        val track = track ?: return
        if (canAddToPlaylist(track)) {
            view?.shareTrack(track)
            view?.dismissPopup()
        } else {
            view?.showExplicitShareError()
        }
    }

    /**
     * doFinally hides the progress and closes the popup after a state or an error is handled. It
     * also runs when onDismiss clears the disposables before the result arrives.
     */
    override fun onRingtoneClick() {
        val track = track ?: return
        disposables.add(ringtoneInteractor.fetchRingtones(track.extras)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { view?.showRingtoneProgress() }
            .doFinally {
                view?.hideRingtoneProgress()
                view?.dismissPopup()
            }
            .subscribe({ handleRingtoneState(it) }, { handleError(it) })
        )
    }

    /**
     * NOT_STARTED and FAILED_LAST_DOWNLOAD start a download only with a connection. A queued track
     * is cancelled and reset in memory, and every other state deletes the file. Only the
     * missing-connection case returns before the popup is dismissed.
     */
    override fun onDownloadOrDeleteClick(context: Context) {
        val track = track ?: return
        when (track.downloadState) {
            Track.DownloadState.NOT_STARTED, Track.DownloadState.FAILED_LAST_DOWNLOAD -> {
                if (!ToolUtils.isNetworkConnected(context)) {
                    view?.showDownloadWithoutInternetError()
                    return
                }
                clickDownloadTrackBehaviour.clickedOnDownloadTrack(track, context, false)
            }
            Track.DownloadState.QUEUED_FOR_DOWNLOAD -> {
                DownloadService.cancelTrack(context, track)
                track.setProgress(0)
                track.downloadState = Track.DownloadState.NOT_STARTED
            }
            else -> deleteDownloadedTrack(track, context)
        }
        view?.dismissPopup()
    }

    override fun onLikeClick() {
        val track = track ?: return
        if (canAddToPlaylist(track)) {
            addToPlaylist(1L, track) { success ->
                if (success) {
                    view?.showAddedToFavorite()
                }
                view?.dismissPopup()
            }
        } else {
            view?.showExplicitAddToPlaylistError()
        }
    }

    /**
     * The Boolean from checkFavorite is passed to the callback unchanged. On error the callback
     * never runs, so the popup stays open with the error shown; for example, id 7 is logged as
     * "playlist #7".
     */
    private fun addToPlaylist(playlistId: Long, track: Track, onSuccess: (Boolean) -> Unit) {
        val actName = when (playlistId) {
            3L -> "vk playlist"
            2L -> "random playlist"
            1L -> "favorites"
            4L -> "dont suggest"
            else -> "playlist #$playlistId"
        }
        val errorMessage = "An error occurred during adding track to $actName"
        disposables.add(playlistContentInteractor.checkFavorite(track, playlistId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { error ->
                view?.showUnknownError()
                Logger.log("TrackMenuPresenter", "$errorMessage: $error")
            })
        )
    }

    // flag 4 of the constraint score marks the track as restricted
    private fun canAddToPlaylist(track: Track): Boolean {
        // Masks out every bit except 4: a score of 6 gives 4 and returns false, while a score of 3
        // gives 0 and returns true.
        return trackConstraintHelper.score(track) and 4 != 4
    }

    /**
     * Download or delete is offered only for tracks that are neither READY nor queued, that pass
     * the score check and whose constraint rules are not restricted.
     */
    private fun canDownloadTrack(track: Track): Boolean {
        return track.downloadState !== Track.DownloadState.READY
                && track.downloadState != Track.DownloadState.QUEUED_FOR_DOWNLOAD
                && canAddToPlaylist(track) and track.getConstraintRules().isRestricted.not()
    }

    /**
     * The broadcast is built while filePath still holds the old path, so receivers get the removed
     * file; the path is cleared only after sending.
     */
    private fun resetTrackState(track: Track, context: Context) {
        appFromContext(context).analyticsTracker.log("track_delete")
        track.deleteLyrics()
        track.downloadState = Track.DownloadState.NOT_STARTED
        val broadcast = Intent("solnoto.net.huaweiTRACK_STATUS_CHANGED").putExtra("removeTrack", track.filePath)
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast)
        track.filePath = ""
    }

    /**
     * When trackInteractor reports that the delete failed, none of the broadcasts, backup event or
     * state resets happen. On success, the list broadcast and backup event come first, then the
     * track is reset and handed to musicSource and tracklistUpdatePlayer.
     */
    private fun deleteDownloadedTrack(track: Track, context: Context) {
        launch(coroutineContext) {
            val deleteTrack = appFromContext(context).appComponent.trackInteractor.deleteTrack(context, track)
            if (!deleteTrack) {
                return@launch
            }
            val changed = Intent("solnoto.net.huaweiPLAYER_STATUS_CHANGED_IN_LIST_FRAGMENT")
                .putExtra("delete_track", true)
            LocalBroadcastManager.getInstance(context).sendBroadcast(changed)
            backupManager.onUserEvent()
            resetTrackState(track, context)
            with(appFromContext(context).appComponent) {
                musicSource.replaceTrack(track)
                tracklistUpdatePlayer.updateTrackStatus(track)
            }
        }
    }

    /**
     * Each state maps to exactly one view call: a URL to open, the network dialog or the operator
     * dialog.
     */
    private fun handleRingtoneState(ringtoneState: RingtoneState) {
        when (ringtoneState) {
            is RingtoneState.MegafoneState -> {
                view?.openRingtoneUrl(getMegafoneUrl(ringtoneState.link))
            }
            is RingtoneState.NotAllowedByNetworkType -> view?.showRingtoneNetworkDialog()
            is RingtoneState.LoadingState -> view?.showRingtoneOperatorDialog()
        }
    }

    /**
     * Casts the link to the MegafoneLink subtype and reads its url.
     */
    private fun getMegafoneUrl(ringtoneLink: RingtoneLink): String {
        return (ringtoneLink as RingtoneLink.MegafoneLink).url
    }

    /**
     * Two response failures get their own dialogs. Any other error is shown as unknown while a
     * connection exists, and otherwise as the network dialog.
     */
    private fun handleError(error: Throwable) {
        when (error) {
            is ResponseException.EmptyResponse -> view?.showRingtoneOperatorDialog()
            is ResponseException.UnknownResponseCode -> view?.showServerError()
            else -> {
                if (networkConnectionRepository.isConnected()) {
                    view?.showUnknownError()
                } else {
                    view?.showRingtoneNetworkDialog()
                }
            }
        }
    }

    companion object
}
