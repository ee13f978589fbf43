/*
 * Reports a grid span count taken directly from the stored subscription state.
 */
package app.playback3

import android.content.Context
import app.audio.io.AppPreferences

class GridSpanProvider(
    private val applicationContext: Context
) {
    fun getGridSpanCount(): Int {
        return AppPreferences.getSubscriptionState(applicationContext)
    }
}
