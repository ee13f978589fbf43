/*
 * Holds a screen open while an audio ad plays. attachView starts the ad if it is playing and
 * otherwise closes the screen at once. Starting the ad registers a back callback that swallows
 * presses and locks the orientation to the current one. When the ad reports onReady, the lock and
 * back blocking are lifted and the screen closes. release clears the view and removes the
 * callback.
 */
package app.ad.presenter

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.ads10.AdPlayer as AudioAd
import app.ads7.ScreenView

internal class AudioAdBackHandler(private val audioAdInteractor: ScreenView) : AttachableScreen {

    private var view: AppCompatScreen? = null
    /**
     * Created disabled; once enabled, its empty handler swallows back presses.
     */
    private var backCallback: OnBackPressedCallback = BackPressCallback()

    private val listener = object : AudioAd.AdCallback {
        override fun onReady() {
            closeAudioAd()
        }
    }

    override fun attachView(view: AppCompatScreen) {
        this.view = view
        val activity = view.appCompatActivity

        val audioAd = audioAdInteractor.model
        if (audioAd.isPlaying())
            startAudioAd(activity, audioAd)
        else
            view.close()
    }

    /**
     * Ready while the audio ad that the dialog shows is playing.
     */
    override fun isReady(): Boolean = audioAdInteractor.model.isPlaying()

    override fun release() {
        view = null
        backCallback.remove()
        releaseOrientationLock()
    }

    private fun enableOrientationLock() {
        backCallback.isEnabled = true
        setOrientationLock(true)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun setOrientationLock(locked: Boolean) {
        // Does nothing when no view is attached.
        val activity = view?.appCompatActivity ?: return

        if (locked)
            // A landscape configuration locks to SCREEN_ORIENTATION_LANDSCAPE; any other
            // orientation locks to portrait. Unlocking sets UNSPECIFIED.
            if (activity.resources.configuration.orientation
                == Configuration.ORIENTATION_LANDSCAPE
            )
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }

    private fun registerBackCallback(activity: AppCompatActivity) {
        activity.onBackPressedDispatcher
            .addCallback(backCallback)
    }

    private fun startAudioAd(activity: AppCompatActivity, audioAd: AudioAd) {
        // The callback is registered before it is enabled, so back presses are blocked from the
        // moment playback starts.
        registerBackCallback(activity)
        enableOrientationLock()
        audioAd.play(activity)
        audioAd.addListener(listener)
    }

    private fun releaseOrientationLock() {
        backCallback.isEnabled = false
        setOrientationLock(false)
    }

    /**
     * Runs when the ad reports onReady.
     */
    private fun closeAudioAd() {
        releaseOrientationLock()
        view?.close()
    }

    class BackPressCallback : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {}
    }
}
