package ads

/**
 * The audio-ad settings that the remote config sets (AudioAdPreferences reads them from the ad
 * preferences): whether audio ads run, the interval between two of them in seconds and when the
 * last one was shown (epoch millis, 0 for never).
 */
interface AudioAdSettingsRepository {

    fun isEnabled(): Boolean

    fun getShowTimeInterval(): Int

    fun getAdTimestamp(): Long
}
