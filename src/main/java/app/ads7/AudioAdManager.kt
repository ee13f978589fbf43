/*
 * Exposes the repository's current audio ad to a screen. The playing flag and the model are read
 * from the repository's ad source each time they are asked for. Ending playback dismisses the
 * screen listener and then stops the ad through onLoadingStarted.
 */
package app.ads7

import ads.AudioAdRepository
import app.ads10.AdPlayer
import app.ads4.ComprehensiveSettings
import app.sync.PlayerButtonHandler

class AudioAdManager(
    private val audioAdRepository: AudioAdRepository,
    private val adPreferences: ComprehensiveSettings
) : ScreenView, PlayerButtonHandler {

    override val isAdPlaying: Boolean
        get() = audioAdRepository.getAudioAdSource().isPlaying()

    override fun onLoadingStarted() {
        audioAdRepository.stopAd()
    }

    override fun getModel(): AdPlayer =
        audioAdRepository.getAudioAdSource()

    override fun setListener(listener: ScreenView.Listener) {
        val adPlayer = audioAdRepository.getAudioAdSource()
        // An ad that has not loaded yet is never shown: the listener is dismissed at once and the
        // ad is stopped.
        if (adPlayer.isLoaded) {
            listener.onModelReady(adPlayer)
            adPlayer.removeListener(object : AdPlayer.AdCallback {
                override fun onReady() {
                    adPreferences.setDeadline(System.currentTimeMillis())
                    finishAdPlayback(listener)
                }

                override fun onFailed() {
                    finishAdPlayback(listener)
                }
            })
        } else {
            finishAdPlayback(listener)
        }
    }

    private fun finishAdPlayback(listener: ScreenView.Listener) {
        listener.onDismissed()
        onLoadingStarted()
    }
}
