/*
 * Base activity for screens that show the mini player and a banner ad slot. onCreate takes its
 * collaborators from the application component and registers a preference listener and a local
 * broadcast receiver for player status. The lifecycle callbacks then subscribe the mini player on
 * resume and the media browser connection on start, and pass this screen to the MainScreen
 * controller; onDestroy unregisters both listeners and drops every reference. Ad results arrive
 * through onResult and onFinished, which fill or collapse adContainer, so subclasses must assign
 * adContainer and supply miniPlayerView.
 */
package com.app.ui.fragments

import app.actions.DriveBackupManager
import app.ads12.DetachableBannerView
import app.analytics.AnalyticsLogger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.player.clicktrack.TrackItemClickListener
import com.app.Track
import com.app.SolnotoPlayerReceiver
import com.app.ui.activity.BaseFragmentActivity
import app.common.appFromActivity
import app.dialog2.TrackDialogActions
import app.dialog2.TrackDialogPresenter
import app.filter.TrackScoreRule
import net.solnoto.mobile.ui.player.MiniPlayerView
import app.playback2.MusicServiceConnection
import app.audio.io.AppPreferences
import app.ad.presenter.ActivityScreen
import app.ad.presenter.MainScreen
import app.domain.repository.Repository
import app.resources.Logger

abstract class ZNPlayerFragmentActivity : BaseFragmentActivity(), ActivityScreen {

    override fun getActivity(): Activity = this

    private var playerReceiver: SolnotoPlayerReceiver? = null
    protected var playerController: MainScreen? = null
        private set
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly; only the
     * "downloads_path" key is acted on.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == "downloads_path") {
            onDownloadsPathChanged()
        }
    }
    protected open var mediaSource: TrackScoreRule? = null
    protected open var adSource: AnalyticsLogger? = null
    protected open var trackSource: TrackDialogActions<Track>? = null
    protected open var playerSettings: TrackItemClickListener? = null
    protected open var downloadManager: DriveBackupManager? = null
    protected open var mediaBrowser: MusicServiceConnection? = null
    protected open var sessionManager: Repository? = null
    private val connectionCallback = MediaBrowserCallback()
    private var metadata: LiveData<MediaMetadataCompat?>? = null
    private var playbackState: LiveData<PlaybackStateCompat?>? = null

    protected abstract val miniPlayerView: MiniPlayerView?
    var adContainer: RelativeLayout? = null

    protected fun elevateView(view: View?) {
        // Elevation is given in pixels, and a null view is ignored.
        view?.elevation = 10f
    }

    override fun onResult(banner: DetachableBannerView?) {
        // A non-null banner replaces whatever the container holds and makes it visible, while null
        // collapses the slot through onFinished. If clearing the container fails, the error is
        // logged and the banner is still added.
        if (banner != null) {
            try {
                adContainer?.removeAllViews()
            } catch (e: Exception) {
                Logger.error("ZNPlayerFragmentActivity", e)
            }
            adContainer?.addView(banner.detachFromParent())
            adContainer?.visibility = View.VISIBLE
        } else {
            onFinished()
        }
    }

    override fun onFinished() {
        adContainer?.removeAllViewsInLayout()
        // GONE rather than INVISIBLE, so the empty slot takes no layout space.
        adContainer?.visibility = View.GONE
    }

    /**
     * Runs when a player-status broadcast carries close=true; subclasses may override it.
     */
    protected open fun closeActivity() {
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerPreferenceListener()
        initPlayerReceiver()
        initDependencies()
    }

    override fun onDestroy() {
        unregisterPreferenceListener()
        // Failures here are logged, so the reference clearing and super.onDestroy below still run.
        try {
            adContainer?.removeAllViews()
            unregisterPlayerReceiver()
        } catch (e: Exception) {
            Logger.error("ZNPlayerFragmentActivity", e)
        }
        playerController = null
        mediaBrowser = null
        mediaSource = null
        trackSource = null
        adSource = null
        downloadManager = null
        sessionManager = null
        playerSettings = null
        metadata = null
        playbackState = null
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        playerController?.register(this)
        miniPlayerView?.unsubscribe(this)
    }

    override fun onResume() {
        super.onResume()
        playerController?.unregister(this)
        miniPlayerView?.subscribe(this)
    }

    override fun onStart() {
        super.onStart()
        // Subscribes on start and unsubscribes in onStop, using the same root id and the same
        // callback instance.
        mediaBrowser?.subscribe("media_root_id", connectionCallback)
    }

    override fun onStop() {
        super.onStop()
        mediaBrowser?.unsubscribe("media_root_id", connectionCallback)
        playerController?.addListener(this)
    }

    private fun unregisterPreferenceListener() {
        AppPreferences.getPrefs(this).unregisterOnSharedPreferenceChangeListener(preferenceListener)
    }

    private fun unregisterPlayerReceiver() {
        // Clearing the field lets initPlayerReceiver create a fresh receiver the next time it
        // runs.
        playerReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
            playerReceiver = null
        }
    }

    private fun initPlayerReceiver() {
        try {
            if (playerReceiver == null) {
                playerReceiver = object : SolnotoPlayerReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        val extras = intent.extras
                        // Only a "close" extra that is true closes the screen, and it does so on
                        // the UI thread; every broadcast is then passed on to the base receiver.
                        if (extras != null && extras.getBoolean("close")) {
                            runOnUiThread { closeActivity() }
                        }
                        super.onReceive(context, intent)
                    }
                }
            }
            // Registration runs on every call, even when the receiver already exists, and any
            // failure is logged rather than thrown.
            LocalBroadcastManager.getInstance(this).registerReceiver(playerReceiver!!,
                    IntentFilter("solnoto.net.huaweiPLAYER_STATUS_CHANGED"))
        } catch (e: Exception) {
            Logger.error("ZNPlayerFragmentActivity", e)
        }
    }

    private fun initDependencies() {
        // Every collaborator comes from the application object returned by appFromActivity, except
        // the dialog presenter, which is built on this activity's fragment manager.
        this.playerSettings = appFromActivity(this).component().clickTrackController
        mediaBrowser = appFromActivity(this).component().musicServiceConnection
        this.mediaSource = appFromActivity(this).trackScoreRule()
        this.trackSource = TrackDialogPresenter(supportFragmentManager)
        this.adSource = appFromActivity(this).analyticsLogger()
        this.downloadManager = appFromActivity(this).driveBackupManager()
        this.sessionManager = appFromActivity(this).component().repository
        this.playerController =  appFromActivity(this).mainScreen()
        // Both streams are null when mediaBrowser is null; playbackState is converted to LiveData
        // with asLiveData.
        metadata = mediaBrowser?.metadata
        playbackState = mediaBrowser?.playbackState?.asLiveData()
    }

    protected fun bindPlayer() {
        playerController?.attach(this)
    }

    protected fun attachPlayer() {
        playerController?.detach(this)
    }

    protected fun detachPlayer() {
        playerController?.removeListener(this)
    }

    private fun registerPreferenceListener() {
        AppPreferences.getPrefs(this).registerOnSharedPreferenceChangeListener(preferenceListener)
    }

    private fun onDownloadsPathChanged() {}

    /**
     * Overrides no callbacks, so any children delivered to the subscription are ignored.
     */
    class MediaBrowserCallback internal constructor() : MediaBrowserCompat.SubscriptionCallback()

    companion object
}
