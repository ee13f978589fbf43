package app.ringtone

import app.ringtone.model.RingtoneState
import io.reactivex.Single

/**
 * Finds the ring-back tone link of a track for the device's mobile operator.
 */
interface RingtoneInteractor {

    /**
     * ringtoneLinks maps a lowercase operator name to the track's ring-back tone page there.
     */
    fun fetchRingtones(ringtoneLinks: Map<String, String>): Single<RingtoneState>
}
