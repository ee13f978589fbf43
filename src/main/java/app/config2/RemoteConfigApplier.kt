/*
 * Sits between a config source and its consumer. Every loaded config is written key by key into
 * preferences, ad settings and other stores, and then the same data is passed on to this class's
 * listener. loadConfig only registers the forwarding listener on the wrapped source and starts its
 * load, so results arrive whenever that source delivers them. Keys not listed in applyProperty are
 * ignored.
 */
package app.config2

import android.content.Context
import app.ads4.InterstitialSettings
import app.ads4.SettingsWriter
import app.audio.io.AppPreferences
import app.audio.io.AudioAdSettings
import app.audio.io.RemoteConfig
import app.cache.CacheWriter
import app.common.appFromContext
import app.performance.PerformanceSettings
import app.prefs.Switchable
import app.resources.Logger
import app.update.UpdateAppSettings
import java.lang.ref.WeakReference
import remoteconfig.RemoteConfigData

class RemoteConfigApplier(

    private val nextLevel: ConfigSource,
    private val context: Context,
    private val adPreferences: SettingsWriter,
    private val performanceMonitoringSettings: PerformanceSettings,
    private val possessorsConstraintsRepository: CacheWriter<String>,
    private val connectionQualityMonitoringSettings: Switchable,
    private val clickDownloadPreferences: InterstitialSettings,
    private val updateAppSettings: UpdateAppSettings
) : ConfigSource {

    private var listener: WeakReference<ConfigSource.ConfigListener>? = null

    /**
     * Maps one property to its store. Values go through Kotlin's toInt, toLong and toBoolean.
     * toBoolean gives true only for true in any letter case and false for anything else. A
     * non-numeric value makes toInt or toLong throw, and the caller catches and logs that. Unknown
     * keys fall to the empty else branch.
     */
    private fun applyProperty(key: String, propertyValue: String) {

        when (key) {

            "feedEdgeTime" -> AppPreferences.setFeedEdgeTime(context, propertyValue.toLong())

            "audioAdTimePeriod" -> AudioAdSettings.audioAdTimePeriod = propertyValue.toInt()

            "sendLogEvent" -> {

                (context.appFromContext().getAnalytics() ?: return).also {

                    // Reached only when analytics is available; otherwise the return above leaves
                    // applyProperty and this value is skipped without error.
                    if (propertyValue.toBoolean()) it.flush() else it.resetBatchSize()
                }
            }

            "useSmartBanner" -> AudioAdSettings.useSmartBanner = propertyValue.toBoolean()

            "nativeItemsLimit" -> adPreferences.setBufferSize(propertyValue.toInt())

            "refreshBannerInterval" -> adPreferences.setTimeout(propertyValue.toInt())

            "audioAdTimeDelay" -> AudioAdSettings.audioAdTimeDelay = propertyValue.toInt()

            "playAudioAdInDownload" -> AudioAdSettings.playAudioAdInDownload = propertyValue.toBoolean()

            "refreshFull" -> adPreferences.setTimestamp(propertyValue.toLong())

            "clicksDownloadIntervalFull" -> clickDownloadPreferences.setClicksInterval(propertyValue.toInt())

            "foregroundStreamingPossessors" -> possessorsConstraintsRepository.put(
                "foregroundStreamingPossessors",
                propertyValue
            )

            "appLink" -> updateAppSettings.appLink = propertyValue

            "audioAdEnabled" -> adPreferences.setFlagEnabled(propertyValue.toBoolean())

            "checkCertificateFingerprint" -> AppPreferences.setCheckValidFingerprint(context, propertyValue.toBoolean())

            "enableConnectionQualityMonitoring" -> connectionQualityMonitoringSettings.setEnabled(propertyValue.toBoolean())

            "priorityBanner" -> adPreferences.putString("BANNER_PRIORITY", propertyValue)

            "priorityFull" -> adPreferences.putString("INTERSTITIAL_PRIORITY", propertyValue)

            "cachedTimeIntervalDorveLio" -> {

                AppPreferences.setCachedDorveLioTimeInterval(context, propertyValue.toInt())
            }

            "enablePerformanceMonitoring" -> performanceMonitoringSettings.setEnabled(propertyValue.toBoolean())

            "priorityNative" -> adPreferences.putString("NATIVE_PRIORITY", propertyValue)

            "analyticsEventsToSend" -> AppPreferences.setEventsToSend(context, propertyValue.toInt())

            "analyticsBatchSize" -> AppPreferences.setAnalyticsBatchSize(context, propertyValue.toInt())

            "checkCaptcha" -> AudioAdSettings.checkCaptcha = propertyValue.toBoolean()

            "refreshNativeInterval" -> adPreferences.setPriority(propertyValue.toInt())

            "audioAdSiteId" -> {

                // parseInt gives 0 instead of throwing, so a bad value such as abc stores 0 in
                // both places below rather than being skipped.
                val siteId = parseInt(propertyValue)
                AudioAdSettings.audioAdSiteId = siteId
                adPreferences.setOffset(siteId)
            }

            "firstLaunchFull" -> adPreferences.setIndex(propertyValue.toInt())

            "nativeInterval" -> adPreferences.setQueueLimit(propertyValue.toInt())

            "nativeInitial" -> adPreferences.setMaxItems(propertyValue.toInt())

            "audioShowTimeInterval" -> parseInt(propertyValue).also { adPreferences.setRetryLimit(it) }

            "newVersionCode" -> RemoteConfig.setVersion(propertyValue)

            "nativeAutoCache" -> adPreferences.setVisible(propertyValue.toBoolean())

            "audioAdCount" -> AudioAdSettings.audioAdCount = propertyValue.toInt()

            "audioAdDelay" -> AudioAdSettings.audioAdDelay = propertyValue.toInt()

            "rateDialog" -> AudioAdSettings.rateDialog = propertyValue.toBoolean()

            else -> {}
        }
    }

    /**
     * Held in a field because the wrapped sources in this package keep only a weak reference to
     * their listener.
     */
    private val forwardingListener = object : ConfigSource.ConfigListener {

        override fun onConfigLoaded(data: RemoteConfigData) {

            // Properties are applied in the set's iteration order, which is not guaranteed, and
            // each key is applied independently of the others.
            for (propertyKey in data.properties.stringPropertyNames()) {

                try {

                    data.properties.getProperty(propertyKey).also { propertyValue ->

                        applyProperty(propertyKey, propertyValue)
                    }
                }
                catch (e: Exception) {

                    // A failing value is logged and the loop continues, so one bad entry does not
                    // block the rest, and the unchanged data is still forwarded below.
                    Logger.e(this, e)
                }
            }

            listener?.get()?.onConfigLoaded(data)
        }
    }

    override fun loadConfig() {

        // The listener is set before loading because a source such as ExpiringConfigCache can
        // deliver synchronously inside loadConfig.
        nextLevel.setResultListener(forwardingListener)
        nextLevel.loadConfig()
    }

    override fun setResultListener(resultListener: ConfigSource.ConfigListener) {
        listener = WeakReference(resultListener)
    }
}
