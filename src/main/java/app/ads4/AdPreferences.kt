/*
 * Implements ComprehensiveSettings on top of one SharedPreferences store: each getter reads a
 * single key with a fixed default from the companion object, and each setter writes one key
 * through edit().apply(), which updates the in-memory values at once and persists them in the
 * background. Method names do not map one-to-one onto key names, so check the key string before
 * pairing a read with a write. The store is the only state shared between calls, and setDeadline
 * is the only method that reads before it writes.
 */
package app.ads4

import android.content.SharedPreferences
import kotlin.text.equals

class AdPreferences(
    sharedPreferences: SharedPreferences
) : ComprehensiveSettings {

    private val prefs: SharedPreferences = sharedPreferences

    /**
     * Returns false until setFlagEnabled has stored a value under the same key.
     */
    override fun isEnabled(): Boolean {
        return prefs.getBoolean("AUDIO_AD_ENABLED", false)
    }

    override fun getLimit(): Int {
        return prefs.getInt("AUDIO_AD_TIME_INTERVAL", AUDIO_AD_TIME_INTERVAL_DEFAULT)
    }

    override fun getThreshold(): Int {
        return prefs.getInt("NATIVE_AD_LIMIT", NATIVE_AD_LIMIT_DEFAULT)
    }

    override fun transform(type: String): String {
        // The shorter list is the default when equals(ignoreCase = true) matches type against "NATIVE_PRIORITY". Any
        // other key gets the longer list.
        val defValue = if (type.equals("NATIVE_PRIORITY", true))
            NATIVE_PRIORITY_DEFAULT
        else NATIVE_PRIORITY_AUTO_DEFAULT
        // An absent key already yields defValue from getString, so the elvis fallback only covers
        // the nullable return type.
        return prefs.getString(type, defValue) ?: defValue
    }

    override fun getMinSize(): Int {
        return prefs.getInt("AUDIO_AD_SITE_ID", AUDIO_AD_SITE_ID_DEFAULT)
    }

    override fun getPriority(): Int {
        return prefs.getInt("BANNER_AD_TIME_INTERVAL", BANNER_AD_TIME_INTERVAL_DEFAULT)
    }

    override fun getSecondCounter(): Int {
        return prefs.getInt("NATIVE_AD_INTERVAL", NATIVE_AD_INTERVAL_DEFAULT)
    }

    override fun getFirstCounter(): Int {
        return prefs.getInt("NATIVE_AD_INITIAL", NATIVE_AD_INITIAL_DEFAULT)
    }

    override fun getRetryCount(): Int {
        // Clamps the stored value so it never drops below the default: a stored 5000 yields 15000,
        // while a stored 20000 yields 20000.
        return Math.max(prefs.getInt("NATIVE_AD_TIME_INTERVAL", NATIVE_AD_TIME_INTERVAL_DEFAULT), NATIVE_AD_TIME_INTERVAL_DEFAULT)
    }

    override fun isVisible(): Boolean {
        // Derived, not stored. With the default of 0 under this key it returns true, and any
        // positive value written by setTimeout makes it false.
        return getPriority() <= 0
    }

    override fun getLastUpdate(): Long {
        // 0 means no show time has been recorded yet; getTimestamp uses the same convention.
        return prefs.getLong("timeLastShowAd", 0)
    }

    override fun getTimestamp(): Long {
        return prefs.getLong("timePenultimateShowAd", 0)
    }

    override fun getMaxSize(): Int {
        return prefs.getInt("INTERSTITIAL_FIRST_LAUNCH_TIME", INTERSTITIAL_FIRST_LAUNCH_TIME_DEFAULT)
    }

    override fun setQueueLimit(queueLimit: Int) {
        prefs.edit().putInt("NATIVE_AD_INTERVAL", queueLimit).apply()
    }

    override fun setIndex(index: Int) {
        prefs.edit().putInt("INTERSTITIAL_FIRST_LAUNCH_TIME", index).apply()
    }

    override fun setFlagEnabled(flagEnabled: Boolean) {
        prefs.edit().putBoolean("AUDIO_AD_ENABLED", flagEnabled).apply()
    }

    override fun setTimeout(timeout: Int) {
        prefs.edit().putInt("BANNER_AD_TIME_INTERVAL", timeout).apply()
    }

    override fun setVisible(visible: Boolean) {
        prefs.edit().putBoolean("NATIVE_AUTO_CACHE_ENABLED", visible).apply()
    }

    override fun setBufferSize(bufferSize: Int) {
        prefs.edit().putInt("NATIVE_AD_LIMIT", bufferSize).apply()
    }

    override fun setTimestamp(timestamp: Long) {
        prefs.edit().putLong("INTERSTITIAL_PERIOD", timestamp).apply()
    }

    override fun setPriority(priority: Int) {
        prefs.edit().putInt("NATIVE_AD_TIME_INTERVAL", priority).apply()
    }

    override fun setMaxItems(maxItems: Int) {
        prefs.edit().putInt("NATIVE_AD_INITIAL", maxItems).apply()
    }

    /**
     * Writes under the caller's key, so transform returns this value for the same key instead of
     * either default list.
     */
    override fun putString(type: String, priority: String) {
        prefs.edit().putString(type, priority).apply()
    }

    override fun setRetryLimit(retryLimit: Int) {
        prefs.edit().putInt("AUDIO_AD_TIME_INTERVAL", retryLimit).apply()
    }

    override fun setDeadline(deadline: Long) {
        // Must run before the write below, or the new deadline would be copied into the
        // penultimate slot. For example, with last=100, setDeadline(200) leaves penultimate=100
        // and last=200.
        setPenultimateShowTime(getLastUpdate())
        prefs.edit().putLong("timeLastShowAd", deadline).apply()
    }

    private fun setPenultimateShowTime(time: Long) {
        prefs.edit().putLong("timePenultimateShowAd", time).apply()
    }

    override fun setOffset(offset: Int) {
        prefs.edit().putInt("AUDIO_AD_SITE_ID", offset).apply()
    }

    /**
     * Each default is what the matching getter returns while its key has never been written.
     */
    companion object {

        private const val AUDIO_AD_TIME_INTERVAL_DEFAULT = 900

        private const val AUDIO_AD_SITE_ID_DEFAULT = 0

        private const val BANNER_AD_TIME_INTERVAL_DEFAULT = 0

        private const val NATIVE_AD_TIME_INTERVAL_DEFAULT = 15000

        private const val NATIVE_AD_INITIAL_DEFAULT = 10

        private const val NATIVE_AD_INTERVAL_DEFAULT = 20

        private const val NATIVE_AD_LIMIT_DEFAULT = 3

        private const val NATIVE_PRIORITY_DEFAULT = "appodeal,mytarget"

        private const val NATIVE_PRIORITY_AUTO_DEFAULT = "appodeal,mytarget,adzaycev"

        private const val INTERSTITIAL_FIRST_LAUNCH_TIME_DEFAULT = 43200
    }
}
