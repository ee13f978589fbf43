/*
 * Runs the detail screen of one music set: it loads the set's tracks and info through the loader
 * and pushes them into the attached view. It also syncs a local playlist and queues the tracks for
 * download. Almost every step goes through the nullable view, so calls made before attachView or
 * after detachView mostly do nothing. When the set info is not yet known, setMusicSetId must come
 * before loadTracks. A download runs from onActivityResult through onDownloadRequested, filtering,
 * the playlist sync and downloadTracksInternal. The shared isDownloading flag is cleared again by
 * onDownloadFinished or onCancelRequested.
 */
package app.musicset2

import android.content.Intent
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import app.actions.DriveBackupManager
import app.analytics.AnalyticsLogger
import app.audio.io.TrackDatabase
import app.musicset.MusicSetDownloader
import app.filter.TrackScoreRule
import app.playback2.MusicServiceConnection
import app.playback2.MusicSetItem
import app.playback2.OnlineMusicSet
import app.playback2.SourceSession
import app.playlist.api.PlaylistGateway
import app.resources.Logger
import com.app.Track
import app.model.ErrorType as MusicSetDetailsErrorCode
import app.model.MusicSetId
import app.model.MusicSetUrl
import app.model.MusicSetLoader
import app.model.MusicSetParam
import com.app.custom.DispatcherScope
import com.app.feed.model.MusicSetBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import util.params.ParameterHolder
import kotlin.coroutines.CoroutineContext

class MusicSetDetailPresenter internal constructor(
        private val backupManager: DriveBackupManager,
        private val musicSetDetailsRepository: MusicSetLoader,
        private val playlistInteractor: PlaylistGateway,
        private val eventLogger: AnalyticsLogger,
        private val trackConstraintHelper: TrackScoreRule,
        private val sqLiteHelper: TrackDatabase,
        private val musicServiceConnection: MusicServiceConnection) : CoroutineScope {

    /**
     * Coroutines launched on the presenter itself run in the DispatcherScope's context.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Falls back to EMPTY_NAME until the set info has arrived.
     */
    private val musicSetName: String
        get() = musicSet?.title ?: EMPTY_NAME
    /* State holders */
    private val scope: DispatcherScope = DispatcherScope()

    /**
     * Set while a download runs or when the queue holds a failed entry for this set; attachView
     * mirrors every change into view.setFavorite.
     */
    private val isDownloading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * -1 means no playlist is known; the checks use > 0, so 0 also counts as none.
     */
    private var playlistId: Long = -1
    private var musicSet: MusicSetBean? = null
    private var musicSetId: String? = null

    private var view: MusicSetView? = null
    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    /**
     * Handed to the view with showConfirmation; whatever the view reports back goes to
     * onDownloadFinished.
     */
    private val musicSetActionListener: MusicSetDownloader.Listener = MusicSetDownloader.Listener { onDownloadFinished(it) }

    fun setMusicSetId(id: String?) {
        this.musicSetId = id
    }

    fun loadTracks(id: Int) {
        // The info callback is passed only while musicSet is null, so the set info is delivered
        // once and later loads skip it.
        musicSetDetailsRepository.load(
                buildTrackSource(),
                this::onTracksLoaded,
                createMusicSetInfoCallback(),
                this::showError)
    }

    private fun createMusicSetInfoCallback(): ((MusicSetBean) -> Unit)? {
        return if (musicSet == null) this::onMusicSetInfoReceived else null
    }

    fun onMusicSetInfoReceived(bean: MusicSetBean) {
        view?.also {
            // musicSet is assigned inside the launched block, so it is bound to the view's
            // lifecycle and ends with it.
            it.lifecycleScope.launch {
                musicSet = bean
                it.showAlbum(bean.id)
                it.addMusicSet(bean)
                resolvePlaylistId(bean)
                it.playMusicSet(bean)
                it.setTitle(bean.title)
                // A failed queue entry stored under the set id marks the set as downloading and
                // reopens the download actions.
                if (isPlaylistSaved(bean)) {
                    isDownloading.value = true
                    showMusicSetActions(bean)
                }
                it.openMusicSet(bean)
            }
        }
    }

    private fun resolvePlaylistId(bean: MusicSetBean) {
        // Finds the playlist whose description is the set id as a string.
        playlistInteractor.findIdByDescription(bean.id.toString()).also {
            playlistId = it
            Logger.log(TAG, "onCreate: appropriate playlist id $playlistId for musicSet ${bean.title}")
        }
    }

    private fun buildTrackSource(): MusicSetParam {
        // Uses the numeric id once the info is known; otherwise musicSetId must be set or the !!
        // throws.
        return musicSet?.let { MusicSetId(it.id) } ?: MusicSetUrl(musicSetId!!)
    }

    private fun onTracksLoaded(tracks: List<Track>) {
        val source = view?.musicSetState
        view?.refresh()
        view?.setFavorite(isDownloading.value)
        source?.also {
            it.addItems(tracks)
            it.notifyDataSetChanged()
            if (it.getDataItemCount() == 0)
                view?.showEmptyState()
            // Only NOT_STARTED and FAILED_LAST_DOWNLOAD make the set count as not downloaded; any
            // other state counts as done.
            var isDownloaded = true
            var size = 0
            for (i in 0 until it.getDataItemCount()) {
                val track = it.getTrackAt(i)
                track?.also {
                    if (it.downloadState == Track.DownloadState.NOT_STARTED || it.downloadState == Track.DownloadState.FAILED_LAST_DOWNLOAD) isDownloaded = false
                    // Each quality string is parsed and summed; a non-numeric one is skipped, so
                    // "3", "x" and "5" give 8.
                    try {
                        size += it.quality.toInt()
                    } catch (ex: NumberFormatException) {
                    }
                }
            }
            // The count is shown when something is left to download or a download is running.
            if (!isDownloaded || isDownloading.value) {
                view?.showCount(size)
            }
            submitTrackList(it.getItems())
        }

        // Called on every load, whether or not a view state was present.
        view?.showLoading()
    }

    /**
     * Returns true for the three handled menu ids so the caller stops dispatching.
     */
    fun onOptionsItemSelected(itemId: Int): Boolean {
        when (itemId) {
            solnoto.net.huawei.R.id.action_download -> showDownloadDialog()
            solnoto.net.huawei.R.id.action_cancel -> showCancelDialog()
            solnoto.net.huawei.R.id.action_share -> shareMusicSet()
            else -> return false
        }
        return true
    }

    private fun shareMusicSet() {
        musicSet?.also {
            view?.shareMusicSet(it)
        }
    }

    private fun showDownloadDialog() = view?.showMessage(musicSetName)

    private fun showCancelDialog() = view?.showError(musicSetName)

    fun attachView(view: MusicSetView) {
        this.view = view
        // The collector lives as long as the view's lifecycle scope and also sends the current
        // value at once.
        view.lifecycle.coroutineScope.launch {
            isDownloading.collect {
                view.setFavorite(it)
            }
        }
        val items = view.musicSetState?.getItems()
        // Items already loaded are sent to the music service again, so it has them after the view
        // reattaches.
        if (items != null && items.isNotEmpty()) {
            submitTrackList(items)
        }
    }

    private fun submitTrackList(tracks:List<Track>) {
        view?.also {
            it.lifecycle.coroutineScope.launch {
                musicServiceConnection.musicSource.fetchMediaData(tracks, SourceSession.source)
            }
        }
    }

    /**
     * A download is confirmed only while none is running; the cancel reads "delete_playlist" and
     * treats a missing intent or extra as false.
     */
    fun onActivityResult(requestCode: Int, data: Intent?) {
        // 105 confirms the download, 106 confirms the cancel
        if (requestCode == 105 && !isDownloading.value) {
            onDownloadRequested()
        } else if (requestCode == 106) {
            onCancelRequested(data?.getBooleanExtra("delete_playlist", false)?:false)
        }
    }

    fun detachView() {
        this.view = null
    }

    fun onCancelRequested(deletePlaylist: Boolean) {
        Logger.log(TAG, "Request cancel")
        isDownloading.value = false
        view?.setFavorite(false)
        refreshMusicSetView()
        // Pending subscriptions are cleared first, so a sync that finishes later cannot start
        // downloads for a deleted playlist.
        if (deletePlaylist && playlistId > 0) {
            disposables.clear()
            playlistInteractor.deletePlaylist(playlistId)
            playlistId = -1
        }
        musicSet?.also {
            view?.removeMusicSet(it)
        }
    }

    private fun showMusicSetActions(bean:MusicSetBean) = view?.showConfirmation(bean, musicSetActionListener)

    fun onDownloadRequested() {
        var tracks = collectTracksToDownload()
        // An empty set means every loaded track is already READY or queued.
        if (tracks.isEmpty()) {
            view?.showContent()
            view?.dismiss()
        } else {
            downloadSelectedTracks(tracks)
        }
        if (backupManager != null) {
            backupManager!!.onUserEvent()
        }
    }

    private fun downloadSelectedTracks(tracks:Set<Track>) {
        val availableTracks = filterAvailableTracks(tracks)
        // When filtering leaves nothing or a download is already running, the playlist is still
        // synced, but no download starts.
        if (availableTracks.isNotEmpty() && !isDownloading.value) {
            // Downloading starts only after the playlist sync completes; the disposable is kept so
            // a cancel can drop it.
            val d = createPlaylistInsertion().subscribe { downloadTracksInternal(availableTracks) }
            disposables.add(d)
            isDownloading.value = true
            view?.setFavorite(true)
        } else {
            val state = view?.musicSetState
            // Retry is offered when every loaded track was a candidate; with 10 loaded, 10
            // candidates and none passing the score, showRetry runs.
            if (state != null && tracks.size == state.getDataItemCount()) {
                view?.showRetry()
            } else {
                view?.showContent()
            }
            view?.dismiss()
            createPlaylistInsertion().subscribe()
        }
    }

    private fun isPlaylistSaved(bean: MusicSetBean): Boolean {
        return sqLiteHelper.hasFailedQueueEntry(bean.id.toString())
    }

    private fun filterAvailableTracks(tracks:Set<Track>):Set<Track> {
        val result = LinkedHashSet<Track>(tracks.size)
        for (track in tracks) {
            // A track is kept only when its score is exactly 1; the LinkedHashSet keeps the input
            // order.
            if (trackConstraintHelper.score(track) == 1) result.add(track)
        }
        return result
    }

    private fun collectTracksToDownload():Set<Track> {
        // With no view state the count is 0, so the loop is skipped and an empty set is returned.
        val allTracksCount = if (view?.musicSetState != null) view?.musicSetState!!.getDataItemCount() else 0
        val result = LinkedHashSet<Track>(allTracksCount)
        Logger.log(TAG, "All track$allTracksCount")
        for (i in 0 until allTracksCount) {
            val track = view?.musicSetState?.getTrackAt(i)
            // A track that equals one already added is collapsed by the set.
            if (track != null && !isTrackDownloaded(track)) {
                result.add(track)
            }
        }
        return result
    }

    /**
     * Only READY and QUEUED_FOR_DOWNLOAD count, so failed, not-started and any other states are
     * collected again.
     */
    private fun isTrackDownloaded(track: Track) = track.downloadState == Track.DownloadState.READY || track.downloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD

    fun refreshMusicSetView() {
        musicSet?.also {
            view?.openTrack(it.id)
        }
    }

    private fun onDownloadFinished(isFullLoaded: Boolean) {
        Logger.log(TAG, "onMusicSetDownloaded")
        // A partial load closes the dialog; in both cases the flag is cleared and the set view
        // reopened.
        if (!isFullLoaded) view?.dismiss()
        isDownloading.value = false
        refreshMusicSetView()
    }

    private fun createPlaylistInsertion(): io.reactivex.Completable {
        // With an existing playlist, its track ids are passed as already downloaded; a newly
        // inserted playlist passes null.
        val downloadedTracks: Set<Long>?
        if (playlistId > 0) {
            downloadedTracks = playlistInteractor.getTrackIds(playlistId)
        } else {
            downloadedTracks = null
            musicSet?.also {
                playlistId = playlistInteractor.insertPlaylist(MusicSetItem.fromBean(it).apply {
                    // The cover image URL is stored as the new playlist's subtitle.
                    subtitle = it.coverImageUrl
                })
            }
        }
        // Sets the shared session source; this throws if the set info has not arrived.
        SourceSession.source = OnlineMusicSet(musicSet!!.id)

        // Throws when no view or view state is attached.
        val state = view?.musicSetState!!
        return playlistInteractor.prepareSync(playlistId, state.getItems(), downloadedTracks)
                .onErrorComplete()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

    private fun downloadTracksInternal(tracks: Set<Track>) {
        musicSet?.also {
            view?.addTracks(it, tracks)
            showMusicSetActions(it)
            logDownloadAllEvent(it)
        }
        // Each track is only logged here; the actual queuing happens through view.addTracks.
        for (track in tracks) {
            Logger.log(TAG, "Download track: ${track.name} url: ${track.coverUrl}")

        }
        val item = view?.musicSetState
        item?.notifyDataSetChanged()
    }

    private fun showError(error: MusicSetDetailsErrorCode) {
        // The progress bar is hidden before the error UI for the code is chosen.
        view?.hideProgressBar()
        when (error) {
            MusicSetDetailsErrorCode.NO_INTERNET_CONNECTION -> view?.showNoInternet()
            MusicSetDetailsErrorCode.SERVER_ERROR -> view?.showServerError()
            MusicSetDetailsErrorCode.EMPTY_ERROR -> view?.showEmptyError()
            MusicSetDetailsErrorCode.UNKNOWN_ERROR -> view?.showUnknownError()
        }
    }

    private fun logDownloadAllEvent(bean: MusicSetBean) {
        // The event carries only the set title under "musicset_name".
        val params = ParameterHolder()
        params.putParam("musicset_name", bean.title)
        eventLogger.logEvent("download_all_musicset", params)
    }

    companion object {

        private val TAG = "MusicSetDetailFragment"

        private val EMPTY_NAME = ""
    }

}
