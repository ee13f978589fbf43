/*
 * A collapsed player bar that follows a presenter's LiveData streams for the current track,
 * playback state, position and duration, and turns them into visibility, icons and seek bar
 * progress. The host must call setPresenter or rely on injection before the view is attached or
 * subscribed, because presenter is lateinit. subscribe and unsubscribe tie the LiveData observers
 * to a LifecycleOwner, while attach and detach to the window bind the presenter to the view. The
 * flag updateProgressEnabled is shared between the seek bar listener and position updates.
 */
package net.solnoto.mobile.ui.player

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.app.Track
import com.app.ui.activity.PlayerActivity
import app.common.appFromContext
import app.binding.MiniPlayerBinding
import app.gestures.GestureTouchListener
import app.player.presentation.MiniPlayerContract
import app.player.presentation.MiniPlayerPresenter
import solnoto.net.huawei.R

class MiniPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), MiniPlayerContract {

    private val binding: MiniPlayerBinding
    /**
     * A tap on the container opens the full player, but only when a track is known.
     */
    private val gestureListener = GestureTouchListener(object : GestureTouchListener.GestureCallback() {
            override fun onTap(): Boolean {
                openPlayer()
                return true
            }
        }
    )
    private lateinit var presenter: MiniPlayerPresenter
    private var currentTrack: Track? = null
    /**
     * Cleared while the user drags the seek bar so incoming positions do not move the thumb under
     * their finger.
     */
    private var updateProgressEnabled = true

    init {
        injectDependencies()
        layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Inflation attaches the layout to this view, so the binding's children become this
        // FrameLayout's content.
        binding = MiniPlayerBinding.inflate(LayoutInflater.from(context), this, true)
        binding.container.setOnTouchListener(gestureListener)
        binding.container.setOnClickListener { onContainerClick(it) }
        binding.track = null
        binding.setListener((context.appFromContext()).timedEventLogger())
        binding.coverImage.setOnClickListener { onDownloadClick(binding, it) }
        // The play button's click is routed to the presenter's close, not to a play or pause call.
        binding.playButton.setOnClickListener { onCloseClick(it) }
        binding.titleText.isSelected = true
        binding.artistText.isSelected = true
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                updateProgressEnabled = false
            }

            // Seeking happens once, on release, with the bar's final progress, and position
            // updates resume only after that.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?.let {
                    presenter.seekTo(it.progress)
                    updateProgressEnabled = true
                }
            }
        })
        // The view starts hidden and is shown once a track arrives or playback is buffering or
        // playing.
        visibility = View.GONE
    }

    private fun injectDependencies() {
        (context.appFromContext().playerComponent()).injectMiniPlayer(this)
    }

    private fun onContainerClick(view: View) {
        openPlayer()
    }

    private fun onDownloadClick(binding: MiniPlayerBinding, view: View) {
        // The cover acts as a download toggle: a track that is downloading or queued is cancelled,
        // and any other state, including no track, starts a download.
        if (binding.track?.downloadState == Track.DownloadState.DOWNLOADING || binding.track?.downloadState == Track.DownloadState.QUEUED_FOR_DOWNLOAD) {
            presenter.cancelDownload()
        } else {
            presenter.startDownload()
        }
    }

    private fun onCloseClick(view: View) {
        presenter.close()
    }

    private fun observePlaybackState(lifecycleOwner: LifecycleOwner) {
        presenter.playbackState.observe(lifecycleOwner, Observer { onPlaybackStateChanged(it) })
    }

    private fun observeTrack(lifecycleOwner: LifecycleOwner) {
        presenter.trackLiveData().observe(lifecycleOwner, Observer { onTrackChanged(it) })
    }

    private fun observePosition(lifecycleOwner: LifecycleOwner) {
        presenter.positionLiveData().observe(lifecycleOwner, Observer { onPositionChanged(it) })
    }

    private fun observeDuration(lifecycleOwner: LifecycleOwner) {
        presenter.durationLiveData().observe(lifecycleOwner, Observer { onDurationChanged(it) })
    }

    private fun onPositionChanged(position: Long) {
        if (updateProgressEnabled) {
            binding.seekBar.progress = position.toInt()
        }
    }

    private fun onDurationChanged(duration: Long) {
        binding.seekBar.max = duration.toInt()
    }

    /**
     * A null track hides the view but leaves the previous track in the binding, since the binding
     * is only updated for a non-null track.
     */
    private fun onTrackChanged(track: Track?) {
        currentTrack = track
        track?.let {
            binding.track = track
            binding.setDownloadState(track.downloadStateObservable)
            binding.executePendingBindings()
        }
        visibility = if (track != null) View.VISIBLE else View.GONE
    }

    private fun onPlaybackStateChanged(playbackStateCompat: PlaybackStateCompat?) {
        // Buffering or playing forces the view visible and shows the pause icon; any other state
        // only swaps to the play icon and does not hide the view.
        if (playbackStateCompat != null && (playbackStateCompat.state == PlaybackStateCompat.STATE_BUFFERING || playbackStateCompat.state == PlaybackStateCompat.STATE_PLAYING)) {
            visibility = View.VISIBLE
            binding.playButton.setImageResource(R.drawable.ic_player_pause)
        } else {
            binding.playButton.setImageResource(R.drawable.ic_player_play)
        }
        // Unlike position updates, this ignores updateProgressEnabled and falls back to 0 when
        // there is no state.
        binding.seekBar.progress = playbackStateCompat?.position?.toInt() ?: 0
        binding.executePendingBindings()
    }

    private fun openPlayer() {
        if (currentTrack != null) {
            PlayerActivity.start(context)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
    }

    fun setPresenter(presenter: MiniPlayerPresenter) {
        this.presenter = presenter
    }

    fun subscribe(lifecycleOwner: LifecycleOwner) {
        presenter.bindLifecycle(lifecycleOwner)
        observePlaybackState(lifecycleOwner)
        observeTrack(lifecycleOwner)
        observePosition(lifecycleOwner)
        observeDuration(lifecycleOwner)
    }

    /**
     * removeObservers drops every observer this owner has on these four streams, not only the ones
     * added by subscribe.
     */
    fun unsubscribe(lifecycleOwner: LifecycleOwner) {
        presenter.unbindLifecycle(lifecycleOwner)
        presenter.playbackState.removeObservers(lifecycleOwner)
        presenter.trackLiveData().removeObservers(lifecycleOwner)
        presenter.positionLiveData().removeObservers(lifecycleOwner)
        presenter.durationLiveData().removeObservers(lifecycleOwner)
    }
}
