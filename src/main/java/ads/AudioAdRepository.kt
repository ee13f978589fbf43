package ads

import app.ads10.AdPlayer

/**
 * Holds the audio-ad player of the app (AudioAdController): the player that plays the ad breaks,
 * and [stopAd], which lets an idle player go so that the next ad is loaded.
 */
interface AudioAdRepository {

    fun getAudioAdSource(): AdPlayer

    fun stopAd()
}
