/*
 * Shows a track list in a RecyclerView, with a swipe-to-refresh container, a progress bar and an
 * error panel, and acts as the PlaylistView that a presenter drives. Collaborators arrive through
 * setters. The two lateinit ones used to build the adapter must be set before onCreateView reaches
 * setupAdapter, and updateSettings must be set before showEmptyState runs. onCreateView subscribes
 * to the media connection's root with one shared callback, and onDestroyView unsubscribes that
 * same callback. When the tab is chosen, the fragment reads the playing media id from the
 * connection, maps it to an adapter row and scrolls there, counting the ad rows placed before it.
 */
package app.callator

import android.content.Intent
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.AnalyticsLogger
import app.actions.BackupManager
import app.actions.DriveBackupManager
import app.common.appFromContext
import app.common.appFromFragment
import app.welmetix.PlaylistPresenter
import app.welmetix.PlaylistView
import app.filter.TrackScoreRule
import app.player.clicktrack.ClickTrackController
import app.playback2.MusicServiceConnection
import app.playback2.OnlineNew
import app.playback2.SourceSession
import app.resources.Logger
import app.tracklist.adapter.TrackListAdapter2
import app.ui.base.TabSelectionListener
import com.app.Track
import com.app.authorization.ui.AuthorizationActivity
import com.app.welmetix.ui.DorveLioErrorsView
import com.app.technicalsupport.presentation.TechSupportActivity
import com.app.ui.activity.MainActivity
import kotlin.math.abs
import kotlin.math.max
import app.section.SectionDestination
import app.section.SectionType
import app.update.UpdateSettings
import solnoto.net.huawei.R

class DorveLioFragment : Fragment(), PlaylistView, TabSelectionListener.Callback {

    /**
     * Hands loaded children straight to the base callback. A single instance is kept so the same
     * object can be unsubscribed later.
     */
    class MediaChildrenCallback : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: List<MediaBrowserCompat.MediaItem>) {
            super.onChildrenLoaded(parentId, children)
        }
    }

    /**
     * Found in onCreateView and null before then, so every use goes through a safe call.
     */
    private var progressBar: ProgressBar? = null
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var errorsView: DorveLioErrorsView? = null

    /**
     * Set through the setters below. The safe calls make view callbacks do nothing until the
     * presenter is injected.
     */
    private var presenter: PlaylistPresenter? = null
    private var trackAdapter: TrackListAdapter2? = null
    private var eventLogger: AnalyticsLogger? = null
    /**
     * Read by createTrackAdapter, so it must be set before onCreateView, otherwise the lateinit
     * read throws.
     */
    private lateinit var trackConstraintHelper: TrackScoreRule
    private var backupManager: BackupManager? = null
    /**
     * Read only by showEmptyState, which throws if setSettings has not been called yet.
     */
    private lateinit var updateSettings: UpdateSettings
    private lateinit var musicServiceConnection: MusicServiceConnection
    private lateinit var trackItemClickListener: ClickTrackController

    /**
     * Passed to both subscribe and unsubscribe, so the unsubscribe matches the earlier
     * subscription.
     */
    private val browserCallback = MediaChildrenCallback()

    override fun showEmptyState() {
        errorsView?.showUpdateRequired(updateSettings)
    }

    override fun hideEmptyState() {
        // The first click handler opens the list section and the second opens the popular section,
        // both through openMainSection.
        errorsView?.showSectionClosed({ onObreLioClick(it) }, { onPopularClick(it) })
    }

    override fun showRetryButton() {
        errorsView?.showNotAuthorized { onAuthClick(it) }
    }

    override fun showProgress() {
        errorsView?.showUnknownError { onTechSupportClick(it) }
    }

    override fun hideProgress() {
        errorsView?.showOfflineMode { onOpenMainClick(it) }
    }

    override fun onTabChosen() {
        scrollToPlayingTrack()
    }

    /**
     * Only stops the progress bar and the refresh spinner. The list and the error panel keep their
     * current state.
     */
    override fun showLoadError() {
        progressBar?.visibility = View.GONE
        swipeRefreshLayout?.isRefreshing = false
    }

    /**
     * Resets the screen to a loading layout: panel hidden, list hidden, progress bar shown.
     */
    override fun hideLoadError() {
        clearErrors()
        recyclerView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        swipeRefreshLayout?.isRefreshing = false
    }

    override fun clearTracks() {
        errorsView?.showServiceUnavailable()
    }


    /**
     * Stores the same field as setBackupManager, so either setter can be used.
     */
    fun setBackupManagerInstance(backupManager: DriveBackupManager) {
        this.backupManager = backupManager
    }

    fun setTrackConstraintHelper(trackConstraintHelper: TrackScoreRule) {
        this.trackConstraintHelper = trackConstraintHelper
    }

    fun setSettings(settings: UpdateSettings) {
        updateSettings = settings
    }

    fun setPresenter(presenter: PlaylistPresenter) {
        this.presenter = presenter
    }

    fun setEventLogger(eventLogger: AnalyticsLogger) {
        this.eventLogger = eventLogger
    }

    /**
     * Hides the panel and progress bar before showing the list, so only the tracks remain visible.
     */
    override fun showTracks(tracks: List<Track>) {
        clearErrors()
        progressBar?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        trackAdapter?.replaceItems(tracks)
    }

    fun setBackupManager(backupManager: DriveBackupManager) {
        this.backupManager = backupManager
    }

    fun setTrackItemClickListener(trackItemClickListener: ClickTrackController) {
        this.trackItemClickListener = trackItemClickListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached here because the fragment returns the view and the framework attaches it.
        val view = inflater.inflate(R.layout.fragment_welmetix, container, false)

        val application = requireContext().appFromContext()
        val provider = application.appComponent()
        val serviceConnection = provider.musicServiceConnection

        // The connection is stored after subscribing so that onDestroyView unsubscribes from the
        // same connection and scrollToPlayingTrack can read its metadata.
        serviceConnection.subscribe("media_root_id", browserCallback)
        musicServiceConnection = serviceConnection

        view.apply {
            progressBar = findViewById(R.id.progressBar)

            // A pull on the container runs onRetryClick, which calls the presenter's
            // showEmptyState.
            swipeRefreshLayout = (findViewById<SwipeRefreshLayout>(R.id.container))?.apply {
                setOnRefreshListener { onRetryClick() }
            }

            errorsView = findViewById(R.id.errors_view)

            // Must run before the RecyclerView is configured below, otherwise trackAdapter is
            // still null when it is assigned as the adapter.
            setupAdapter()

            recyclerView = (findViewById<RecyclerView>(R.id.recyclerView))?.apply {
                adapter = trackAdapter
                layoutManager = LinearLayoutManager(this.context)
            }
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the adapter, which was built with this fragment's context, and its layout manager
        // once the view is gone.
        recyclerView?.adapter = null
        recyclerView?.layoutManager = null
        swipeRefreshLayout?.setOnRefreshListener(null)
        // musicServiceConnection is always set here because onCreateView assigns it before
        // returning the view.
        musicServiceConnection.unsubscribe("media_root_id", browserCallback)
    }

    override fun onPause() {
        super.onPause()
        presenter?.showProgress()
    }

    override fun onResume() {
        super.onResume()

        (activity as? MainActivity)?.setTabSelectionListener(this)

        presenter?.showTrackState(this)
    }

    /**
     * @return position in the list
     */
    private fun offsetPosition(position: Int): Int = position + (trackAdapter?.countAdsBefore(position) ?: 0)

    /**
     * Hides the error panel
     */
    private fun clearErrors() {
        errorsView?.hide()
    }

    /**
     * Injects the dependencies and creates the track adapter
     */
    private fun setupAdapter() {
        // Runs before createTrackAdapter, which reads the lateinit trackItemClickListener and
        // trackConstraintHelper.
        appFromFragment().appComponent().resultConsumer.onResult(this)
        trackAdapter = createTrackAdapter()
    }

    /**
     * Runs on every swipe-to-refresh pull.
     */
    private fun onRetryClick() {
        presenter?.showEmptyState()
    }

    private fun onOpenMainClick(sender: View?) {
        // Opens the main activity at tab position 0.
        openMainTab(0)
    }

    private fun onObreLioClick(sender: View?) {
        openMainSection(SectionType.SECTION_OBRELIO_LIST)
    }

    private fun onPopularClick(sender: View?) {
        openMainSection(SectionType.SECTION_POPULAR)
    }

    private fun onAuthClick(sender: View?) {
        startActivity(Intent(activity, AuthorizationActivity::class.java))
    }

    private fun onTechSupportClick(sender: View?) {
        startActivity(Intent(requireContext(), TechSupportActivity::class.java))
    }

    /******************************************************************************************************************
     * Track
     *****************************************************************************************************************/
    private fun createTrackAdapter(): TrackListAdapter2 {
        // Writes a shared session value. The provider lambda reads SourceSession.source on each
        // call, so later changes to it are seen by the click controller.
        SourceSession.source = OnlineNew
        trackItemClickListener.trackPlaceProvider = { SourceSession.source }

        return TrackListAdapter2(trackItemClickListener, trackConstraintHelper, requireContext())
    }

    /**
     * Scroll to the current track
     */
    private fun scrollToPlayingTrack() {
        try {
            // A non-numeric mediaId makes toLong throw NumberFormatException, which the catch
            // below logs.
            val mediaId = musicServiceConnection.metadata.value?.description?.mediaId
            if (mediaId != null) {
                // Skips scrolling when the fragment is not attached to an activity.
                activity ?: return
                // -1 covers both a missing adapter and an id the adapter cannot resolve.
                val currentPosition = trackAdapter?.resolve(mediaId.toLong()) ?: -1
                if (currentPosition != -1) {
                    scrollToPosition(currentPosition)
                }
            }
        } catch (e: Exception) {
            Logger.logError(this, e)
        }
    }

    private fun openMainTab(position: Int): Intent {
        val companion = MainActivity.Companion
        val intent = companion.createModeSectionIntent(requireActivity(), position)
        // Assigning flags replaces any flags the factory method already set on the intent.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        return intent
    }

    private fun openMainSection(destination: SectionDestination): Intent {
        val companion = MainActivity.Companion
        val intent = companion.createSectionIntent(requireActivity(), destination)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        return intent
    }

    /**
     * Scroll to the position in the track list
     * It calculates new position according to the number of ads before
     *
     * @param position where to scroll
     */
    private fun scrollToPosition(position: Int) {

        try {
            // Bails out before any layout work when there is no view or the position is invalid.
            if (recyclerView == null) return
            if (position < 0) return

            // Converts a track index into an adapter row. For example, track 10 with 2 ads before
            // it becomes row 12.
            val newPosition = offsetPosition(position)

            val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
            val firstPosition = layoutManager.findFirstVisibleItemPosition()
            val lastPosition = layoutManager.findLastVisibleItemPosition()

            // The track is already visible, we don't scroll
            if (firstPosition <= newPosition && newPosition <= lastPosition) {
                // The target row is already on screen, so no scroll is made.
                return
            }

            // Used to clamp the smooth-scroll target to the last row.
            val totalCount = layoutManager.itemCount

            // 1. Take half of the visible range size
            // 2. Add half of the adapter's section count
            // 3. Make sure that the range is at least 1
            var range = (lastPosition - firstPosition) / 2 + trackAdapter!!.sectionCount / 2
            // Keeps the overshoot at least one row when the view is tiny and there are no
            // sections.
            if (range <= 0) range = 1

            // 1. We go several positions in front/ backward if tracks are close
            // 2. We go directly to the position if tracks are far
            if (abs(newPosition - firstPosition) < 50) {
                // When moving backwards, the overshoot points up and is shifted by sectionCount.
                // For example, row 12 seen from first 20 gives range -7+4 = -3, so the target is
                // 9.
                if (firstPosition > newPosition) range = -range + trackAdapter!!.sectionCount

                // The target must be non negative and less than the total number of items
                val targetPos = max(newPosition + range, 0).let { pos ->
                    if (pos >= totalCount) totalCount - 1 else pos
                }
                // Smooth scroll aims past the track by range rows, so the track stops away from
                // the edge it enters from. For example, row 40 seen from 20..30 targets 47, or
                // totalCount-1 if fewer rows exist.
                recyclerView?.smoothScrollToPosition(targetPos)

            } else {
                // Far targets jump without animation. For example, row 100 with range 7 jumps to
                // 93. When that would go below zero, range falls back to sectionCount.
                if (newPosition - range < 0) range = trackAdapter!!.sectionCount
                layoutManager.scrollToPosition(newPosition - range)
            }
        } catch (e: Exception) {
            // Any failure, including a null adapter hit by the !! operators, is logged instead of
            // crashing the scroll.
            Logger.logError(this, e)
        }
    }

    /**
     * Removes the daily info section and adds it again with the new flag. Nothing happens when
     * there is no adapter, and the swipe spinner is not touched.
     */
    override fun setRefreshing(refreshing: Boolean) {
        with(trackAdapter) {
            this?.clearDailyInfoSection()
            this?.setDailyInfoSection(refreshing)
        }
    }
}
