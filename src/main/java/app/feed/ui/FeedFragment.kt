/*
 * Shows a paginated feed in a RecyclerView and plays its tracks, acting as the PlaybackView that a
 * PlaybackController presenter drives through callbacks. The public set* methods fill the lateinit
 * collaborators, which must be present when onCreateView builds the download behaviour and the
 * FeedAdapter. The presenter pushes pages through onItemChanged, which hands the list to the
 * adapter and starts fetching media data for it. Other callbacks switch the error view, the
 * progress bar and list visibility, and the two floating buttons. In the lifecycle, attachView
 * runs on resume, pause runs on pause, and seekTo receives the first visible position on stop.
 */
package app.feed.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.actions.BackupManager
import app.actions.DriveBackupManager as BackupManagerImpl
import app.analytics.AnalyticsLogger
import app.common.appFromContext
import app.dialog2.TrackDialogPresenter
import app.feed.FeedElementPaginationList
import app.feed.response.TracksFeedElement
import app.filter.TrackScoreRule
import app.playback.ClickDownloadTrackBehaviour
import app.playback2.MusicServiceConnection
import app.playback2.SourceSession
import app.player.clicktrack.TrackItemClickListener
import app.resources.SpacingItemDecoration
import app.resources.ToolUtils
import app.trackmenu.TrackMenuPopup
import app.ui.playback.PlaybackController
import app.ui.playback.PlaybackView
import com.app.Track
import com.app.feed.ui.FeedErrorsView
import com.app.technicalsupport.presentation.TechSupportActivity
import com.app.ui.activity.MainActivity
import app.section.SectionDestination
import app.section.SectionType
import token.TokenDataSource
import kotlinx.coroutines.Job
import solnoto.net.huawei.R
import app.update.UpdateSettings
import kotlinx.coroutines.launch

class FeedFragment : Fragment(), PlaybackView {
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var errorView: FeedErrorsView
    private lateinit var adapter: FeedAdapter

    private lateinit var buttonUp: Button
    private lateinit var buttonToNewFeedElements: Button
    private lateinit var refresh: SwipeRefreshLayout

    /**
     * Each job holds the latest coroutine of its kind, so a new request cancels the previous one.
     * Both run in the view lifecycle scope, so they are also cancelled when the view is destroyed.
     */
    private var playFeedJob: Job? = null
    private var showElementsJob: Job? = null

    /**
     * Reset each time the view is created; after the first scroll on that view, later list
     * submissions never move the list.
     */
    private var initialScrollDone = false
    /**
     * These flags are true only while a show or hide animation of buttonUp is running. onVisible
     * and onWindowChanged read them so they do not restart an animation that is already running in
     * the same direction.
     */
    private var showingButtonUp = false
    private var hidityngButtonUp = false

    private fun injectDependencies() {
        // Runs first in onCreateView and passes this fragment to the app component's
        // eventListener.
        requireContext().appFromContext().appComponent().eventListener.onEvent(this)
    }

    private fun scrollToInitialPosition(position: Int) {
        // Runs after every list commit from onItemChanged. The presenter is released on each
        // commit, but the scroll happens only on the first commit since the view was made.
        // Example: commits with positions 5 and then 12 scroll only to 5.
        presenter.release()
        if (!initialScrollDone) {
            recyclerView.scrollToPosition(position)
            initialScrollDone = true
        }
    }

    private fun resetFeed() {
        // Handles pull-to-refresh: it resumes the presenter, empties the adapter so the next page
        // starts from an empty list, and hides the new-elements button.
        presenter.resume()
        adapter.clear()
        buttonToNewFeedElements.visibility = View.INVISIBLE
    }

    private fun openMainActivity(sectionId: Int) {
        val intent = MainActivity.createModeSectionIntent(requireActivity(), sectionId)
        // The assignment replaces any flags already on the intent. CLEAR_TOP finishes the
        // activities above an existing MainActivity in the task instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun openMainActivityWithSection(type: SectionDestination) {
        val intent = MainActivity.createSectionIntent(requireActivity(), type)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    private fun playFeed(feedElementTrackClickData: FeedElementTrackClickData) {
        // Cancelling first means rapid taps leave only the latest click's coroutine running.
        playFeedJob?.cancel()
        playFeedJob = viewLifecycleOwner.lifecycleScope.launch {
            val feedContent = feedElementTrackClickData.feedElement.elementPresentation
            val tracks = mutableListOf<Track>()
            // Only TracksFeedElement content starts playback; for any other presentation the
            // coroutine does nothing.
            when (feedContent) {
                is TracksFeedElement -> {
                    tracks.addAll(feedContent.tracks)
                    // Hands the clicked track to the shared click listener with the fixed
                    // arguments 0 and false.
                    trackItemClickListener.onTrackClick(feedElementTrackClickData.track, 0, false)
                }
            }
        }
    }

    private fun bindViews(view: View) {
        buttonToNewFeedElements = view.findViewById(R.id.goToNewFeedElementsButton)
        buttonUp = view.findViewById(R.id.goToTopButton)
        // The listeners are set once per view in bindViews, which onCreateView calls before the
        // adapter exists.
        buttonUp.setOnClickListener { onButtonUpClicked(it) }
        buttonToNewFeedElements.setOnClickListener { onNewElementsClicked(it) }
    }

    private fun onButtonUpClicked(view: View) {
        // Starts the hide animation and then jumps to the top without smooth scrolling.
        animateButtonUp(false)
        recyclerView.scrollToPosition(0)
    }

    private fun onNewElementsClicked(view: View) {
        // Does the same steps as resetFeed, preceded by a jump to the top.
        recyclerView.scrollToPosition(0)
        presenter.resume()
        adapter.clear()
        buttonToNewFeedElements.visibility = View.INVISIBLE
    }

    private fun onOpenMainClicked(view: View) {
        openMainActivity(0)
    }

    private fun onObreLioClicked(view: View) {
        openMainActivityWithSection(SectionType.SECTION_OBRELIO_LIST)
    }

    private fun onPopularClicked(view: View) {
        openMainActivityWithSection(SectionType.SECTION_POPULAR)
    }

    private fun onTechSupportClicked(view: View) {
        startActivity(Intent(requireContext(), TechSupportActivity::class.java))
    }


    private fun animateButtonUp(shown: Boolean) {
        // Example: shown=true scales from 0 to 1, and shown=false scales from 1 to 0, both around
        // the view's centre.
        val animateFrom = if (shown) 0.0f else 1.0f
        val animateTo = 1 - animateFrom
        //We have to choose the "from" depending on current visibility

        val anim = ScaleAnimation(
            animateFrom, //fromXScale
            animateTo, //toXScale
            animateFrom, //fromYScale
            animateTo, //toYScale
            Animation.RELATIVE_TO_SELF, 0.5f, //pivotXType, pivotXValue
            Animation.RELATIVE_TO_SELF, 0.5f
        ) //pivotYType, pivotYValue
        anim.duration = 300
        anim.interpolator = DecelerateInterpolator()
        // Keeps the end scale applied after the animation finishes, until onAnimationEnd calls
        // clearAnimation.
        anim.fillAfter = true
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // At the start exactly one of the two flags becomes true, matching the direction
                // of the animation.
                showingButtonUp = shown
                hidityngButtonUp = !shown
            }

            override fun onAnimationEnd(animation: Animation) {
                if (shown) {
                    showingButtonUp = false
                } else {
                    hidityngButtonUp = false
                }
                buttonUp.clearAnimation()
                // Visibility is set only at the end, so the button stays visible while it scales
                // down.
                buttonUp.visibility = if (shown) View.VISIBLE else View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        buttonUp.startAnimation(anim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        injectDependencies()

        //Finding views

        val rootView = inflater.inflate(R.layout.fragment_feed, container, false)
        this.progressBar = rootView.findViewById(R.id.feedPbLoading)
        this.recyclerView = rootView.findViewById(R.id.feedRecyclerView)
        this.errorView = rootView.findViewById(R.id.feedErrorsView)

        bindViews(rootView)
        initialScrollDone = false

        //Filling recyclerView:

        val dialogPresenter = TrackDialogPresenter(childFragmentManager)

        // Reads the eventLogger, trackConstraintHelper and backupManager lateinit fields; if any
        // is still unassigned here, Kotlin throws UninitializedPropertyAccessException.
        val trackDownloadBehavior = ClickDownloadTrackBehaviour(
            eventLogger,
            trackConstraintHelper,
            backupManager,
            dialogPresenter,
            requireContext().appFromContext().appComponent().repository,
            requireContext().appFromContext().mainScreen()
        )

        // The two lambdas route a track click to playFeed and an adapter scroll request straight
        // to the RecyclerView.
        this.adapter = FeedAdapter(
            requireContext().appFromContext().appComponent().musicServiceConnection,
            this.viewLifecycleOwner,
            TrackMenuPopup(requireContext()),
            trackConstraintHelper,
            trackDownloadBehavior,
            { clickData -> playFeed(clickData) },
            { pos -> recyclerView.scrollToPosition(pos) }
        )

        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Converts 18 dp to pixels for the spacing between items.
        val space: Int = ToolUtils.dpToPx(18)
        recyclerView.addItemDecoration(SpacingItemDecoration(space))

        //Setting up refreshing layout:

        this.refresh = rootView.findViewById(R.id.swipeRefreshContainer)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Passes every scroll delta to the presenter, which drives onVisible and
                // onWindowChanged for the up button.
                presenter.onScrolled(recyclerView, dx, dy)
            }
        })
        val typedArray = requireActivity().obtainStyledAttributes(
            intArrayOf(R.attr.swipeRefreshColor)
        )
        // Falls back to black when the theme does not define the attribute. recycle must come
        // after the last read from the TypedArray.
        val colorResId = typedArray.getResourceId(0, android.R.color.black)
        typedArray.recycle()
        refresh.setColorSchemeResources(colorResId)
        refresh.setOnRefreshListener { resetFeed() }
        return rootView
    }

    override fun onPause() {
        super.onPause()
        // Pairs with attachView in onResume, so the presenter is paused whenever the fragment
        // leaves the resumed state.
        presenter.pause()
    }

    override fun onResume() {
        super.onResume()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        val layoutMgr: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        // Prefers a fully visible item, then a partly visible one, then 0. Example: if a tall item
        // 3 fills the screen, the first call gives -1, the second gives 3, and the result is 3; an
        // empty list gives 0.
        val firstItem = when {
            layoutMgr.findFirstCompletelyVisibleItemPosition() >= 0 -> layoutMgr.findFirstCompletelyVisibleItemPosition()
            layoutMgr.findFirstVisibleItemPosition() >= 0 -> layoutMgr.findFirstVisibleItemPosition()
            else -> 0
        }
        // Hands the saved position to the presenter, which later passes it back as the position in
        // onItemChanged.
        presenter.seekTo(firstItem)
    }

    override fun onStopped() {
        // Shows the update-required state using the injected updateSettings.
        errorView.showUpdateRequired(updateSettings)
    }

    override fun onFrameReady() {
        // The two actions open the SECTION_OBRELIO_LIST and SECTION_POPULAR sections in
        // MainActivity.
        errorView.showSectionClosed(
            { onObreLioClicked(it) },
            { onPopularClicked(it) }
        )
    }

    override fun onVisible() {
        // Starts a show animation unless one is already running. This covers a hidden button and a
        // button that is in the middle of hiding.
        if (!showingButtonUp) {
            if (buttonUp.visibility == View.INVISIBLE || hidityngButtonUp) {
                animateButtonUp(true)
            }
        }
    }

    override fun onWindowChanged() {
        // Mirrors onVisible: it starts a hide animation unless one is already running, for a
        // visible button or one that is in the middle of showing.
        if (!hidityngButtonUp) {
            if (buttonUp.visibility == View.VISIBLE || showingButtonUp) {
                animateButtonUp(false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // awaitReady runs each time the view reaches RESUMED and is cancelled when the view
            // drops below it.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                presenter.awaitReady()
            }
        }
    }

    /**
     * The DriveBackupManager instance is stored under the BackupManager type that
     * ClickDownloadTrackBehaviour receives.
     */
    fun setBackupManager(backupManager: BackupManagerImpl) {
        this.backupManager = backupManager
    }

    fun setEventLogger(eventLogger: AnalyticsLogger) {
        this.eventLogger = eventLogger
    }

    fun setMusicServiceConnection(musicServiceConnection: MusicServiceConnection) {
        this.musicServiceConnection = musicServiceConnection
    }

    fun setPresenter(presenter: PlaybackController) {
        this.presenter = presenter
    }

    fun setTokenDataSource(tokenDataSource: TokenDataSource) {
        this.tokenDataSource = tokenDataSource
    }

    fun setTrackConstraintHelper(trackConstraintHelper: TrackScoreRule) {
        this.trackConstraintHelper = trackConstraintHelper
    }

    fun setTrackItemClickListener(trackItemClickListener: TrackItemClickListener) {
        this.trackItemClickListener = trackItemClickListener
    }

    fun setUpdateSettings(settings: UpdateSettings) {
        this.updateSettings = settings
    }

    companion object

    // The JVM name keeps the field's setter apart from setEventLogger above.
    @set:JvmName("assignEventLogger")
    private lateinit var eventLogger: AnalyticsLogger
    /**
     * Each of these fields is assigned only through its public set* method above.
     */
    private lateinit var trackConstraintHelper: TrackScoreRule
    private lateinit var backupManager: BackupManager
    private lateinit var presenter: PlaybackController
    private lateinit var tokenDataSource: TokenDataSource
    private lateinit var updateSettings: UpdateSettings
    private lateinit var musicServiceConnection: MusicServiceConnection
    private lateinit var trackItemClickListener: TrackItemClickListener

    override fun showLoading() {
        // Shows the unknown-error state, whose action opens TechSupportActivity.
        errorView.showUnknownError { onTechSupportClicked(it) }
    }

    override fun hideLoading() {
        // Shows the offline state, whose action opens MainActivity with section id 0.
        errorView.showOfflineError { onOpenMainClicked(it) }
    }

    override fun onCompleted() {
        // Reveals the button that reloads the feed from the top through onNewElementsClicked.
        buttonToNewFeedElements.visibility = View.VISIBLE
    }

    override fun showError() {
        // Stops the refresh spinner, hides the progress bar and shows the list.
        refresh.isRefreshing = false
        progressBar.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    override fun showControls() {
        // Stops the refresh spinner, hides the error view and shows the progress bar in place of
        // the list.
        this.refresh.isRefreshing = false
        errorView.hide()
        progressBar.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    override fun hideControls() {
        // Shows the service-unavailable state without changing the list or progress visibility.
        errorView.showServiceUnavailable()
    }

    override fun onItemChanged(value: FeedElementPaginationList, position: Int) {
        errorView.hide()
        // The callback runs once the adapter has committed this list, so the first scroll targets
        // rows that already exist.
        adapter.submitList(value, position) {
            scrollToInitialPosition(position)
        }

        // Only the newest list's fetch keeps running; it passes the list's track paging source and
        // SourceSession.source to the music source.
        showElementsJob?.cancel()
        showElementsJob = viewLifecycleOwner.lifecycleScope.launch {
            musicServiceConnection.musicSource.fetchMediaData(
                value.toTrackPagingSource(), SourceSession.source
            )
        }
    }
}
