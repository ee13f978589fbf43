package com.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.MediaController
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/**
 * Plays the video at the given url full screen as soon as it is ready (the in-app message's
 * "VideoUrl" action) and closes when the video ends. Without a url it closes at once.
 */
class AutoPlayVideoActivity : AppCompatActivity() {
    private lateinit var videoView: VideoView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra(EXTRA_VIDEO_URL)
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        videoView = VideoView(this)
        val container = FrameLayout(this)
        container.addView(videoView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        setContentView(container)
        videoView.setMediaController(MediaController(this).also { it.setAnchorView(videoView) })
        videoView.setOnPreparedListener { videoView.start() }
        videoView.setOnCompletionListener { finish() }
        videoView.setOnErrorListener { _, _, _ ->
            finish()
            true
        }
        videoView.setVideoURI(Uri.parse(url))
    }

    override fun onPause() {
        super.onPause()
        if (::videoView.isInitialized) {
            videoView.pause()
        }
    }

    override fun onDestroy() {
        if (::videoView.isInitialized) {
            videoView.stopPlayback()
        }
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_VIDEO_URL = "extra_video_url"

        fun start(activity: Activity, url: String) {
            val intent = Intent(activity, AutoPlayVideoActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_URL, url)
            activity.startActivity(intent)
        }
    }
}
