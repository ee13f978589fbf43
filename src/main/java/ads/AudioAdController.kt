/*
 * Exposes one AdPlayer as the AudioAdRepository source, and stopping releases it only when ready.
 */
package ads

import app.ads10.AdPlayer

class AudioAdController(private var audioAdSource: AdPlayer) :
    AudioAdRepository {

    override fun getAudioAdSource(): AdPlayer {
        return audioAdSource
    }

    override fun stopAd() {
        if (audioAdSource.isReady()) {
            audioAdSource.release()
        }
    }
}
