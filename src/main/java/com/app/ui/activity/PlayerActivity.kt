/*
 * Runs the full-screen player. It wires the playback, like, download and lyrics controls to an
 * injected MusicPlayer and a lyrics presenter, and redraws itself from the player's LiveData.
 * Dependencies are injected in onCreate, and lyrics attach in onStart and detach in onStop. The
 * four player observers and the view registration are added in onResume and removed in onPause, so
 * each resume starts with exactly one set of observers. Controls start disabled and are enabled
 * when a non-null track arrives, while a null track closes the screen. The lyrics panel opens and
 * closes by swapping ConstraintSets under an animated transition, and currentSet holds whichever
 * set is applied.
 */
package com.app.ui.activity

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.ViewSwitcher
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.audio.io.StoragePermissions
import app.binding.BigPlayerBinding
import app.common.appFromActivity
import app.common.getColorFromContext
import app.gestures.GestureTouchListener
import app.lyrics.LyricsPresenter
import app.lyrics.LyricsView
import app.lyrics.LyricsViewController
import app.playback2.SourceSession
import app.trackmenu.TrackMenuPopup
import app.ui.handlers.ImageViewTinter
import com.app.App
import com.app.Track
import com.app.player.MusicPlayer
import com.app.player.PlayerView
import com.app.player.RepeatMode
import com.app.technicalsupport.presentation.TechSupportActivity
import com.app.ui.fragments.ZNPlayerFragmentActivity
import com.google.android.material.snackbar.Snackbar
import net.solnoto.mobile.ui.player.MiniPlayerView
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import solnoto.net.huawei.R

/**
 * Big player activity.
 */
open class PlayerActivity : ZNPlayerFragmentActivity(), PlayerView, LyricsViewController,
    ViewSwitcher.ViewFactory {

    /**
     * Assigned near the end of onCreate; because it is lateinit, any member that reads it before
     * that assignment throws.
     */
    private lateinit var binding: BigPlayerBinding
    /**
     * Holds the object passed to setLyricsPresenter, so a LyricsPresenter has to be usable as a
     * LyricsView. It is called from gestures, lifecycle callbacks and transition listeners.
     */
    private lateinit var lyricsPresenter: LyricsView
    /**
     * Source of the playback commands and of the playbackState, track, progress and duration
     * LiveData that are observed while the activity is resumed.
     */
    private lateinit var playerPresenter: MusicPlayer
    /**
     * Only assigned in onCreateOptionsMenu, and hidden there straight away.
     */
    private lateinit var downloadTrackMenuItem: MenuItem
    private lateinit var popupMenu: TrackMenuPopup
    /**
     * The ConstraintSet that animateLyricsTransition applies. onCreate points it at closedSet, and
     * setLyricsVisible switches it between closedSet and lyricsOpenSet.
     */
    private lateinit var currentSet: ConstraintSet
    /**
     * Snapshot of the root layout's constraints as inflated, taken in onCreate before any lyrics
     * change, so closing the panel returns to the original layout.
     */
    private val closedSet = ConstraintSet()
    /**
     * Refilled from a layout resource on every open, so it follows whether the mascot is hidden at
     * that moment.
     */
    private val lyricsOpenSet = ConstraintSet()
    private var miniPlayer: MiniPlayerView? = null
    /**
     * Mirrors the last value passed to setLyricsVisible. The lyrics button gestures read it to
     * decide whether a click or a right swipe reloads lyrics.
     */
    private var lyricsOpen: Boolean = false
    /**
     * Cleared while the user drags the seek bar, so incoming progress updates don't move the thumb
     * under the finger. It is set again when the drag ends.
     */
    private var updateProgressEnabled = true
    /**
     * These three colors are resolved once in onCreate, before any tinting method runs.
     */
    private var activeColor: Int = 0
    private var inactiveColor: Int = 0
    private var whiteColor: Int = 0
    /**
     * The last track pushed by the track LiveData. Subclasses can read it, but only updateTrack
     * sets it.
     */
    protected var currentTrack: Track? = null
        private set

    //
    //Methods from ViewFactory
    //
    override fun makeView(): View {
        // Supplies the child views of a ViewSwitcher that uses this activity as its factory.
        // FIT_CENTER scales each image to fit inside the view while keeping its aspect ratio.
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return imageView
    }

    /*
    * * * * * * * * * * * * * * * *
    * Android lifecycle callbacks * */

    @SuppressLint("ClickableViewAccessibility")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first because the listeners and lifecycle callbacks below use the lateinit
        // presenters.
        initDependencies()
        activeColor = getColorFromContext(this, R.color.secondary)
        inactiveColor = getColorFromContext(this, R.color.inactive_player_button)
        whiteColor = getColorFromContext(this, R.color.white_100)

        // This local binding shadows the field until it is copied into the field further down. The
        // listeners set up here capture the local, while methods such as disableControls read the
        // field.
        val binding = DataBindingUtil.setContentView<BigPlayerBinding>(this, R.layout.player)
        setSupportActionBar(binding.toolbar)
        adContainer = binding.adPlayerPlace
        elevateView(binding.adPlayerPlace)

        // Selecting the header texts lets a marquee ellipsize, if the layout sets one, scroll long
        // titles and subtitles.
        binding.header.titleText.isSelected = true
        binding.header.subtitleText.isSelected = true
        binding.seekProgress.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags update the elapsed label here, because updateProgress sets the
                // label itself for programmatic changes.
                if (fromUser) {
                    updateElapsedLabel(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Pauses updateProgress so the thumb stays where the user holds it.
                updateProgressEnabled = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Seeks to the value at which the thumb was released and resumes progress updates.
                // With a null seek bar, the flag stays false.
                if (seekBar != null) {
                    playerPresenter.seekTo(seekBar.progress)
                    updateProgressEnabled = true
                }
            }
        })

        binding
                .controlButtons
                .playPauseControlButton
                .setOnClickListener { playerPresenter.togglePlayback() }
        binding
                .controlButtons
                .replayButton
                .setOnClickListener { playerPresenter.toggleRepeatMode() }
        binding
                .controlButtons
                .shuffleButton
                .setOnClickListener { playerPresenter.toggleShuffle() }
        binding
                .controlButtons
                .rewindBack
                .setOnClickListener { playerPresenter.playPrevious() }
        binding
                .controlButtons
                .rewindForward
                .setOnClickListener { playerPresenter.playNext() }

        binding.likeControls.setPlayerViewModel(
                appFromActivity(this).playerViewModel
        )
        binding.likeControls.dontSuggest.setOnClickListener { playerPresenter.dontSuggest() }
        // Chooses by the bound track's download state. DOWNLOADING or QUEUED_FOR_DOWNLOAD cancels;
        // any other state, or no bound track, starts a download.
        binding.likeControls.download.setOnClickListener {
            if (binding.track?.downloadState == Track.DownloadState.DOWNLOADING
                    || binding.track?.downloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD) {
                playerPresenter.cancelDownload()
            } else {
                playerPresenter.downloadTrack()
            }
        }
        binding.likeControls.favorite.setOnClickListener { playerPresenter.toggleFavorite() }

        val lyricsViewBinding = binding.lyrics
        // The icon and title make up the error display used by showError, so they start hidden.
        lyricsViewBinding.lyricsIcon.visibility = View.GONE
        lyricsViewBinding.lyricsTitle.visibility = View.GONE
        // Gestures on the lyrics button: a click reloads lyrics only while the panel is open, and
        // a right swipe only while it is closed. A long press skips to the next track and a left
        // swipe to the previous one. Each handler returns the base callback's result.
        lyricsViewBinding
                .lyricsSecondButton
                .setOnTouchListener(
                        GestureTouchListener(
                                object : GestureTouchListener.GestureCallback() {

                                    override fun onClick(): Boolean {
                                        if (lyricsOpen) {
                                            lyricsPresenter.updateLyricsFor(currentTrack)
                                        }
                                        return super.onClick()
                                    }

                                    override fun onLongClick(): Boolean {
                                        playerPresenter.playNext()
                                        return super.onLongClick()
                                    }

                                    override fun onSwipeLeft(): Boolean {
                                        playerPresenter.playPrevious()
                                        return super.onSwipeLeft()
                                    }

                                    override fun onSwipeRight(): Boolean {
                                        if (!lyricsOpen) {
                                            lyricsPresenter.updateLyricsFor(currentTrack)
                                        }
                                        return super.onSwipeRight()
                                    }
                                }))

        // A click anywhere in the close area behaves like Back, including the exit animation, and
        // returns true to consume the event.
        binding
                .closeArea
                .setOnTouchListener(GestureTouchListener(object : GestureTouchListener.GestureCallback() {
                    override fun onClick(): Boolean {
                        onBackPressed()
                        return true
                    }
                }))

        // Must run after the layout is inflated and before any ConstraintSet is applied, so that
        // it records the unmodified layout.
        closedSet.clone(binding.rootLayout)
        // disableControls and every later method read this field, so this assignment has to come
        // before them.
        this.binding = binding

        val trackMenuPopup = TrackMenuPopup(this)
        trackMenuPopup.showEqualizerItem()
        trackMenuPopup.showTimerItem()
        trackMenuPopup.setXOffset(21)
        trackMenuPopup.setYOffset(9)
        this.popupMenu = trackMenuPopup

        // The panel starts closed, so the first transition animates from the inflated layout.
        currentSet = closedSet

        // Skipped when adSource is null.
        adSource?.log("open_player")

        // Controls stay disabled, with the loading spinner shown, until updateTrack receives a
        // non-null track and calls resetPlayerControls.
        disableControls()
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_player, menu)
        downloadTrackMenuItem = menu.findItem(R.id.action_download)
        // The download action stays hidden; downloads go through the like-controls download
        // button.
        downloadTrackMenuItem.isVisible = false
        return true
    }

    /**
     * Click handler of the lyrics view
     */
    fun onLyricsClick(view: View) {
        // Passes the current track, which is null until the first track arrives, together with
        // adSource.
        lyricsPresenter.showLyricsForTrack(currentTrack, adSource)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_more -> {
                // The toolbar's action view serves as the popup anchor. With no current track, the
                // popup is not shown.
                val menuAnchor = findViewById<View>(R.id.action_more)
                currentTrack?.let { popupMenu.showAt(menuAnchor, it) }
            }
        }
        // Every item, handled or not, is reported as consumed.
        return true
    }

    override fun onResume() {
        super.onResume()
        // SourceSession is enabled only between onResume and onPause.
        SourceSession.setEnabled(true)
        // Observers are added here and removed in onPause, so pausing and resuming never stacks
        // duplicate observers.
        observeAll()
        playerPresenter.attachView(this)
        playerPresenter.registerView(this)
        // The permission screen is launched on every resume while storage permission is missing.
        if (!StoragePermissions.hasStoragePermission(this)) {
            PermissionDescriptionActivity.launch(this)
        }
    }

    public override fun onBackPressed() {
        // Runs the overridable exit-animation hook before the default Back handling.
        applyExitTransition()
        super.onBackPressed()
    }

    override fun onStart() {
        super.onStart()
        // The lyrics presenter is attached for the whole started period, which is wider than the
        // resumed period used by the player presenter.
        lyricsPresenter.attach(this)
    }

    override fun onPause() {
        super.onPause()
        SourceSession.setEnabled(false)
        // Reverses onResume: it unregisters and detaches the view, then removes this activity's
        // observers from all four LiveData.
        playerPresenter.unregisterView(this)
        playerPresenter.detachView()
        playerPresenter.playbackState.removeObservers(this)
        playerPresenter.track.removeObservers(this)
        playerPresenter.progress.removeObservers(this)
        playerPresenter.duration.removeObservers(this)
    }

    override fun onStop() {
        super.onStop()
        lyricsPresenter.detach()
    }

    /*
     * UI listener methods impl: */

    override fun setPlaybackAvailable(isAvailable: Boolean) {
        // Shows the lyrics image only while playback is unavailable.
        binding.lyrics.lyricsImage.visibility = if (isAvailable) View.GONE else View.VISIBLE
    }

    override val miniPlayerView: MiniPlayerView? get() {
        return miniPlayer
    }

    override fun showLyrics(lyrics: String) {
        binding.lyrics.lyricsText.text = lyrics
    }

    override fun setProgressVisible(isVisible: Boolean) {
        val lyricsBinding = binding.lyrics
        // True shows the lyrics text and hides the spinner, and false does the reverse. Either
        // way, the card is shown and the error icon and title are hidden.
        if (isVisible) {
            lyricsBinding.lyricsText.visibility = View.VISIBLE
            lyricsBinding.lyricsProgress.visibility = View.GONE
        } else {
            lyricsBinding.lyricsText.visibility = View.GONE
            lyricsBinding.lyricsProgress.visibility = View.VISIBLE
        }
        lyricsBinding.lyricsCard.visibility = View.VISIBLE
        lyricsBinding.lyricsIcon.visibility = View.GONE
        lyricsBinding.lyricsTitle.visibility = View.GONE
    }

    override fun setLyricsVisible(isVisible: Boolean) {
        lyricsOpen = isVisible
        // Null-checked because the binding allows the mascot view to be absent. When the mascot is
        // present and GONE, the maximized open layout is chosen.
        val isMascotHidden = binding.mascotView != null && binding.mascotView.visibility == View.GONE
        if (isVisible) {
            // Turns the lyrics background half a turn on open and back to zero on close.
            binding.lyrics.lyricsBackground.animate().rotation(180f).start()
            // Reloads the open constraints each time, so the choice between the two open layouts
            // follows the mascot's current visibility.
            lyricsOpenSet.clone(this, if (isMascotHidden) R.layout.player_lyrics_maximized_open else R.layout.player_lyrics_open)
            currentSet = lyricsOpenSet
        } else {
            binding.lyrics.lyricsBackground.animate().rotation(0f).start()
            currentSet = closedSet
        }

        // Read before the transition starts; onFinished runs only when the ad container is not
        // visible.
        val isAdShow = binding.adPlayerPlace.visibility == View.VISIBLE

        animateLyricsTransition()
        if (!isAdShow) {
            onFinished()
        }
    }

    override fun showError(error: Int) {
        val lyricsBinding = binding.lyrics
        // Codes 1 to 3 pick the icon and title, and code 3 also shows an action button that opens
        // TechSupportActivity. Any other code skips this block and only switches visibility,
        // leaving whatever icon and title were set before.
        when (error) {
            1 -> {
                lyricsBinding.lyricsIcon.setImageResource(R.drawable.no_internet_connection)
                lyricsBinding.lyricsTitle.setText(R.string.no_internet_connection_description)
            }
            2 -> {
                lyricsBinding.lyricsIcon.setImageResource(R.drawable.no_server_connection)
                val formatString = getString(R.string.service_unavailable_description)
                lyricsBinding.lyricsTitle.text = formatString
            }
            3 -> {
                lyricsBinding.lyricsIcon.setImageResource(R.drawable.image_unknown_error)
                lyricsBinding.lyricsTitle.setText(R.string.unknown_error_description)
                lyricsBinding.lyricsActionButton.visibility = View.VISIBLE
                val supportIntent = Intent(this, TechSupportActivity::class.java)
                lyricsBinding.lyricsActionButton.setOnClickListener { startActivity(supportIntent) }
            }
        }
        // Hides the card, text and spinner and shows the icon and title, so the error replaces any
        // lyrics content.
        lyricsBinding.lyricsCard.visibility = View.GONE
        lyricsBinding.lyricsText.visibility = View.GONE
        lyricsBinding.lyricsProgress.visibility = View.GONE
        lyricsBinding.lyricsIcon.visibility = View.VISIBLE
        lyricsBinding.lyricsTitle.visibility = View.VISIBLE
    }

    override fun setLyricsState(mode: Int) {
        val lyricsBinding = binding.lyrics
        // Modes 1 to 3 each set the button background, subtitle text and subtitle color, show the
        // subtitle and hide the loader; only mode 3 shows the background view. Mode 4 shows the
        // loader and hides the subtitle and background without changing the text. Any other value
        // leaves everything as it was.
        when (mode) {
            1 -> {
                lyricsBinding.lyricsSecondButton.setBackgroundResource(R.drawable.lyric_btn_back_text_be_soon)
                lyricsBinding.lyricsSubtitle.setText(R.string.lyrics_preview_text_be_soon)
                lyricsBinding.lyricsSubtitle.setTextColor(getColorFromContext(this, R.color.lyric_text_preview))

                lyricsBinding.lyricsBackground.visibility = View.GONE
                lyricsBinding.lyricsSubtitle.visibility = View.VISIBLE
                lyricsBinding.lyricsLoader.visibility = View.GONE
            }
            2 -> {
                lyricsBinding.lyricsSecondButton.setBackgroundResource(R.drawable.lyric_btn_back_i_need_text)
                lyricsBinding.lyricsSubtitle.setText(R.string.lyrics_preview_i_need_text)
                lyricsBinding.lyricsSubtitle.setTextColor(getColorFromContext(this, R.color.primary_dark))

                lyricsBinding.lyricsBackground.visibility = View.GONE
                lyricsBinding.lyricsSubtitle.visibility = View.VISIBLE
                lyricsBinding.lyricsLoader.visibility = View.GONE
            }
            3 -> {
                lyricsBinding.lyricsSecondButton.setBackgroundResource(R.drawable.lyric_btn_back_normal)
                lyricsBinding.lyricsSubtitle.setText(R.string.lyrics_preview_normal)
                lyricsBinding.lyricsSubtitle.setTextColor(getColorFromContext(this, R.color.lyric_text_preview))

                lyricsBinding.lyricsBackground.visibility = View.VISIBLE
                lyricsBinding.lyricsSubtitle.visibility = View.VISIBLE
                lyricsBinding.lyricsLoader.visibility = View.GONE
            }
            4 -> {
                lyricsBinding.lyricsSecondButton.setBackgroundResource(R.drawable.lyric_btn_back_i_need_text)
                lyricsBinding.lyricsBackground.visibility = View.GONE
                lyricsBinding.lyricsSubtitle.visibility = View.GONE
                lyricsBinding.lyricsLoader.visibility = View.VISIBLE
            }
        }
    }

    /*
     * Data observing methods: */

    private fun observePlaybackState() {
        playerPresenter
                .playbackState
                .observe(this) { updatePlayPauseIcon(it) }
    }

    private fun resetPlayerControls() {
        enableControls()
        // Enables every control first, then asks the presenter to refresh the controls' state.
        playerPresenter.updateControls()
    }

    private fun observeTrack() {
        playerPresenter
                .track
                .observe(this) { updateTrack(it) }
    }

    private fun observeProgress() {
        playerPresenter
                .progress
                .observe(this) { updateProgress(it) }
    }

    private fun observeDuration() {
        playerPresenter
                .duration
                .observe(this) { updateDuration(it) }
    }

    private fun observeAll() {
        observePlaybackState()
        observeTrack()
        observeProgress()
        observeDuration()
    }

    /*
     * UI bindings update methods: */

    override fun showMessage(res: Int) {
        // Shows a short snackbar on the root view with the string looked up by its resource id.
        Snackbar.make(binding.root, resources.getString(res), Snackbar.LENGTH_SHORT)
                .setBackgroundTint(getColorFromContext(this, R.color.primary_dark))
                .show()
    }

    override fun showShuffle(isShow: Boolean) {
        val controlButtonsViewModel = binding.controlButtons
        if (isShow) {
            ImageViewTinter.tint(controlButtonsViewModel.shuffleButton, activeColor)
        } else {
            ImageViewTinter.tint(controlButtonsViewModel.shuffleButton, inactiveColor)
        }
    }

    override fun showRepeatMode(mode: RepeatMode) {
        val controlButtonsViewModel = binding.controlButtons
        // Off uses the inactive tint with the plain repeat icon. Repeat-one uses the active tint
        // with the repeat_1 icon, and repeat-all the active tint with the plain icon. Any other
        // value leaves the button unchanged.
        if (mode == RepeatMode.RepeatOffMode) {
            ImageViewTinter.tint(controlButtonsViewModel.replayButton, inactiveColor)
            controlButtonsViewModel.replayButton.setImageResource(R.drawable.ic_player_repeat)
        } else if (mode == RepeatMode.RepeatOneMode) {
            ImageViewTinter.tint(controlButtonsViewModel.replayButton, activeColor)
            controlButtonsViewModel.replayButton.setImageResource(R.drawable.ic_player_repeat_1)
        } else if (mode == RepeatMode.RepeatAllMode) {
            ImageViewTinter.tint(controlButtonsViewModel.replayButton, activeColor)
            controlButtonsViewModel.replayButton.setImageResource(R.drawable.ic_player_repeat)
        }
    }

    private fun updateTrack(track: Track?) {
        currentTrack = track
        // A null track leaves nothing to show, so the screen closes.
        if (track != null) {
            // Runs on every non-null track, which ends the disabled state set in onCreate.
            resetPlayerControls()
            binding.header.setTrack(track)
            binding.likeControls.setTrackInfo(track.downloadStateObservable)
            lyricsPresenter.onTrackChanged(track)
            binding.track = track
            // Flushes the binding now instead of on the next frame, so the views match the new
            // track immediately.
            binding.executePendingBindings()
        } else {
            finish()
        }
    }

    private fun updateDuration(duration: Long?) {
        val positionBinding = binding
        // Precondition: duration must be non-null, because the non-null assertion throws
        // otherwise. The same value becomes the seek bar's max, so the bar works in the same units
        // as the progress values.
        positionBinding.seekProgress.seekBar.max = duration!!.toInt()
        val formatter = SimpleDateFormat("mm:ss", Locale.getDefault())
        // The value is a length of time, not a moment of the day
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        // SimpleDateFormat treats the Long as milliseconds since the epoch. With UTC, 185000
        // becomes 03:05.
        positionBinding.seekProgress.duration.text = formatter.format(duration)
        positionBinding.executePendingBindings()
    }

    private fun updateProgress(progress: Long?) {
        val positionBinding = binding
        if (updateProgressEnabled) {
            // While the user is dragging, neither the bar nor the label moves; only the pending
            // bindings are flushed.
            positionBinding.seekProgress.seekBar.setProgress(progress!!.toInt())
            updateElapsedLabel(progress)
        }

        positionBinding.executePendingBindings()
    }

    private fun updateElapsedLabel(progress: Long) {
        // Uses the same formatting as the duration label, so 65000 shows 01:05. A new formatter is
        // built on each call.
        val formatter = SimpleDateFormat("mm:ss", Locale.getDefault())
        // The value is a length of time, not a moment of the day
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        binding.seekProgress.progressLabel.text = formatter.format(progress)
    }

    private fun updatePlayPauseIcon(mediaState: PlaybackStateCompat?) {
        val positionBinding = binding
        // Buffering counts as playing, so the pause icon appears as soon as playback is under way.
        // Null or any other state shows the play icon.
        if (mediaState != null && (mediaState.state == PlaybackStateCompat.STATE_BUFFERING ||
                        mediaState.state == PlaybackStateCompat.STATE_PLAYING)) {
            positionBinding.controlButtons.playPauseControlButton.setImageResource(R.drawable.ic_player_pause)
        } else {
            positionBinding.controlButtons.playPauseControlButton.setImageResource(R.drawable.ic_player_play)
        }
        positionBinding.executePendingBindings()
    }

    private fun tintView(imageView: ImageView, color: Int) {
        // SRC_IN keeps the drawable's alpha and replaces its color with the given one.
        imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    private fun disableControls() {
        val positionBinding = binding
        // Shows the spinner, and disables all eight buttons and tints them with the inactive color
        // until a track arrives.
        positionBinding.loadingTrackProgressBar.visibility = View.VISIBLE
        val controlButtonsViewModel = positionBinding.controlButtons
        controlButtonsViewModel.replayButton.isEnabled = false
        controlButtonsViewModel.rewindBack.isEnabled = false
        controlButtonsViewModel.rewindForward.isEnabled = false
        controlButtonsViewModel.playPauseControlButton.isEnabled = false
        controlButtonsViewModel.shuffleButton.isEnabled = false
        tintViews(controlButtonsViewModel.replayButton,
                controlButtonsViewModel.shuffleButton,
                controlButtonsViewModel.rewindBack,
                controlButtonsViewModel.rewindForward,
                controlButtonsViewModel.playPauseControlButton)
        val headerControlsViewModel = positionBinding.likeControls
        headerControlsViewModel.dontSuggest.isEnabled = false
        headerControlsViewModel.download.isEnabled = false
        headerControlsViewModel.favorite.isEnabled = false
        tintViews(headerControlsViewModel.dontSuggest,
                headerControlsViewModel.download,
                headerControlsViewModel.favorite)
    }

    private fun enableControls() {
        val positionBinding = binding
        // Reverses disableControls, but only rewind, play/pause and download are turned white
        // here. Shuffle, replay, don't-suggest and favorite keep their inactive tint until
        // something else recolors them, such as showShuffle and showRepeatMode.
        positionBinding.loadingTrackProgressBar.visibility = View.GONE
        val controlButtonsViewModel = positionBinding.controlButtons
        controlButtonsViewModel.replayButton.isEnabled = true
        controlButtonsViewModel.rewindBack.isEnabled = true
        controlButtonsViewModel.rewindForward.isEnabled = true
        controlButtonsViewModel.playPauseControlButton.isEnabled = true
        controlButtonsViewModel.shuffleButton.isEnabled = true
        tintView(controlButtonsViewModel.rewindBack, whiteColor)
        tintView(controlButtonsViewModel.rewindForward, whiteColor)
        tintView(controlButtonsViewModel.playPauseControlButton, whiteColor)
        val headerControlsViewModel = positionBinding.likeControls
        headerControlsViewModel.dontSuggest.isEnabled = true
        headerControlsViewModel.download.isEnabled = true
        headerControlsViewModel.favorite.isEnabled = true
        tintView(headerControlsViewModel.download, whiteColor)
    }

    /**
     * Tints every given view with the inactive color through ImageViewTinter, unlike tintView,
     * which sets a color filter directly.
     */
    private fun tintViews(vararg controls: ImageView) {
        for (control in controls) {
            ImageViewTinter.tint(control, inactiveColor)
        }
    }

    private fun animateLyricsTransition() {
        // lyrics panel open and close transition; the mascot image keeps its size

        val mascotHeight: Int
        val mascotWidth: Int
        // The mascot is measured before the constraint change so it can be pinned to its current
        // size afterwards. Without a mascot, the zeros are never used.
        val isMascotPresent = binding.mascotView != null
        if (isMascotPresent) {
            mascotHeight = binding.mascotView.height
            mascotWidth = binding.mascotView.width
        } else {
            mascotHeight = 0
            mascotWidth = 0
        }

        val lyricsBinding = binding.lyrics
        val transitionSet = AutoTransition()
        // These three views jump straight to their end state instead of animating.
        transitionSet.excludeTarget(lyricsBinding.lyricsSubtitle, true)
        transitionSet.excludeTarget(lyricsBinding.lyricsIcon, true)
        transitionSet.excludeTarget(lyricsBinding.lyricsTitle, true)
        transitionSet.setDuration(300)
        // Maps the transition's events to the presenter: start and resume report onAnimationStart,
        // while end, cancel and pause report onAnimationEnd.
        transitionSet.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {
                lyricsPresenter.onAnimationStart()
            }

            override fun onTransitionEnd(transition: Transition) {
                lyricsPresenter.onAnimationEnd()
            }

            override fun onTransitionCancel(transition: Transition) {
                lyricsPresenter.onAnimationEnd()
            }

            override fun onTransitionPause(transition: Transition) {
                lyricsPresenter.onAnimationEnd()
            }

            override fun onTransitionResume(transition: Transition) {
                lyricsPresenter.onAnimationStart()
            }
        })
        // Must be called before the constraints change, so the transition records the starting
        // layout and animates to the one applied next.
        TransitionManager.beginDelayedTransition(binding.rootLayout, transitionSet)

        currentSet.applyTo(binding.rootLayout)

        if (isMascotPresent) {
            // Writing the saved size back into the layout params keeps the mascot at its
            // pre-transition dimensions, whatever the new set specifies.
            binding.mascotView.layoutParams.height = mascotHeight
            binding.mascotView.layoutParams.width = mascotWidth
        }

    }

    /*
     * Dependency injection methods: */

    private fun initDependencies() {
        // Fetches the player injector from the application component. The cast throws if the
        // application object is not an App.
        val playerComponent = (application as App)
                .component
                .playerViewInjector
        playerComponent.injectPlayerActivity(this)
    }

    /*
    * * * * * * * * * * * *
    * Property Injections */

    fun setLyricsPresenter(lyricsPresenter: LyricsPresenter) {
        // Setter used for property injection; it has to run before onStart uses the presenter.
        this.lyricsPresenter = lyricsPresenter
    }

    fun setPlayerPresenter(playerPresenter: MusicPlayer) {
        // Has to run before onResume or any control listener reaches the player presenter.
        this.playerPresenter = playerPresenter
    }

    /**
     * Open so that subclasses can replace the exit animation used when leaving with Back or the
     * close area.
     */
    protected open fun applyExitTransition() {
        overridePendingTransition(R.anim.from_player_activity_exit_animation, R.anim.player_exit_animation)
    }

    companion object {

        /**
         * Starts the player screen with its enter animation.
         *
         * @param context Activity context to start activity from.
         */
        fun start(context: Context) {
            // Builds a custom enter animation for the player and an exit animation for the calling
            // screen, passed as the start options.
            val animationOptions = ActivityOptions
                    .makeCustomAnimation(context,
                            R.anim.player_enter_animation,
                            R.anim.to_player_intent_exit_animation
                    )
            context.startActivity(
                    Intent(context, PlayerActivity::class.java),
                    animationOptions.toBundle()
            )
        }
    }
}
