/*
 * Serves audio ad settings from ComprehensiveSettings, with an InMemoryAudioAdSetting in front
 * whose null fields mean the value is not cached yet.
 */
package ads

import app.ads4.ComprehensiveSettings

class AudioAdPreferences(
    private val adPreferences: ComprehensiveSettings
): AudioAdSettingsRepository {

    private var cachedSetting = InMemoryAudioAdSetting()

    override fun isEnabled(): Boolean {
        // The cached value wins; otherwise the stored preference is read and cached
        val ads = cachedSetting.isEnabled
                ?: adPreferences.isEnabled()
        cachedSetting.isEnabled = ads
        return ads
    }

    override fun getShowTimeInterval(): Int {
        // The fallback limit is not written back into the cache, so every call reads it again
        // while the field stays null.
        return cachedSetting.showTimeInterval ?: adPreferences.limit
    }

    override fun getAdTimestamp(): Long {
        return adPreferences.lastUpdate
    }

    data class InMemoryAudioAdSetting(
        var isEnabled: Boolean? = null,
        var showTimeInterval: Int? = null
    )
}
