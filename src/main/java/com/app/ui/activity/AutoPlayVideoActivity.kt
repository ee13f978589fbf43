package com.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.Gravity
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.ui.handlers.AutoPlayAltClickListener
import app.ui.handlers.AutoPlayClickListener
import app.ui.handlers.IntegerEventMapper
import app.ui.handlers.NoisyEventMapper
import app.ui.handlers.PlayerSessionConsumer
import com.app.player.AudioFocusController
import com.app.player.BufferingState
import com.app.player.EndedState
import com.app.player.PlayerState
import com.app.player.PlayingState
import com.app.player.RxAudioNoisyReceiver
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Plays the video at the given url full screen (the in-app message's "VideoUrl" action) with a
 * close and a mute button, and closes when the video ends or fails. Without a url it closes at
 * once. The video plays while it holds the audio focus: it pauses when the focus is refused or
 * lost, or when the headphones are unplugged, plays low while another app may duck it, and plays
 * again when the focus comes back.
 */
class AutoPlayVideoActivity : AppCompatActivity() {
    private var player: ExoPlayer? = null
    private var audioFocus: Disposable? = null
    private var muted = false
    private var focusPlaying = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(EXTRA_VIDEO_URL)
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        val videoView = SurfaceView(this)
        val container = FrameLayout(this)
        container.addView(videoView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        container.addView(Button(this).also {
            it.text = "Close"
            it.setOnClickListener(AutoPlayClickListener(this))
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
        container.addView(Button(this).also {
            it.text = "Mute"
            it.setOnClickListener(AutoPlayAltClickListener(this))
        }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
        setContentView(container)

        val player = ExoPlayer.Builder(this).build()
        player.setVideoSurfaceView(videoView)
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_ENDED) finish()
            }

            override fun onPlayerError(error: PlaybackException) {
                finish()
            }
        })
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        this.player = player
        // The focus request's result and later focus changes, and the unplugged headphones, as
        // player states.
        audioFocus = Observable.merge(
                AudioFocusController(this).requestFocus(AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                        .map(IntegerEventMapper.instance),
                RxAudioNoisyReceiver(this).observeNoisy().map(NoisyEventMapper.instance)
        ).subscribe(PlayerSessionConsumer(player, this, videoView))
    }

    override fun onResume() {
        super.onResume()
        if (focusPlaying) player?.playWhenReady = true
    }

    override fun onPause() {
        super.onPause()
        player?.playWhenReady = false
    }

    override fun onDestroy() {
        audioFocus?.dispose()
        player?.release()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_VIDEO_URL = "extra_video_url"
        private const val DUCKED_VOLUME = 0.2f

        fun start(activity: Activity, url: String) {
            val intent = Intent(activity, AutoPlayVideoActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_URL, url)
            activity.startActivity(intent)
        }

        @JvmStatic
        fun onCloseClicked(activity: AutoPlayVideoActivity, view: View) {
            activity.finish()
        }

        /** Mutes the video or turns its sound on again; the button says what a tap does next. */
        @JvmStatic
        fun onMuteClicked(activity: AutoPlayVideoActivity, view: View) {
            activity.muted = !activity.muted
            activity.player?.volume = if (activity.muted) 0f else 1f
            (view as Button).text = if (activity.muted) "Sound on" else "Mute"
        }

        /**
         * The focus granted or gained again (BufferingState, PlayingState) plays the video; a focus
         * that another app may duck (EndedState) plays it low; a focus refused or lost, and
         * unplugged headphones (the other states), pause it. The screen stays on while it plays.
         */
        @JvmStatic
        fun onAudioFocusChanged(player: ExoPlayer, activity: AutoPlayVideoActivity, view: View, state: PlayerState) {
            val volume = if (activity.muted) 0f else 1f
            when (state) {
                BufferingState, PlayingState -> {
                    player.volume = volume
                    player.playWhenReady = true
                }
                EndedState -> player.volume = volume * DUCKED_VOLUME
                else -> player.playWhenReady = false
            }
            if (state != EndedState) activity.focusPlaying = player.playWhenReady
            view.keepScreenOn = player.playWhenReady
        }
    }
}
