/*
 * Shared playback flags read from any thread of the app. The explicit permission only applies
 * while the source is an online or offline favorites source. Switching to any other source clears
 * it, so setExplicitAllowed has to be called after source is set.
 */
package app.playback2

object SourceSession {

    var source: PlaybackSource = LogEvent("")
        set(value) {
            if (value !is OnlineFavorites && value != OfflineFavorites) {
                allowExplicit = false
            }

            field = value
        }

    var origin: ControlSource = ControlSource.APPLICATION

    private var allowExplicit: Boolean = false

    private var onlineMode: Boolean = false

    /**
     * One-shot read: returns the pending origin and resets it to APPLICATION, so a second call
     * gets APPLICATION.
     */
    fun consumeOrigin(): ControlSource {
        val manual = origin
        origin = ControlSource.APPLICATION
        return manual
    }

    fun setExplicitAllowed(reponse: Boolean) {
        allowExplicit = reponse
    }

    fun isExplicitAllowed(): Boolean {
        return if (source is OnlineFavorites || source == OfflineFavorites) allowExplicit else false
    }

    fun setOnlineMode(mode: Boolean) {
        onlineMode = mode
    }

    /**
     * Read by MusicSource.indexOfTrack to pick between the live and the backup track list.
     */
    fun isOnlineMode(): Boolean {
        return onlineMode
    }

    /** The player screen turns online mode on while it is shown. */
    fun setEnabled(enabled: Boolean) = setOnlineMode(enabled)
}
