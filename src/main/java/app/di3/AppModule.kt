/*
 * Builds the app-wide objects that a DI component asks for, starting from the App and its
 * resources. Most methods wrap one of three sources: the default SharedPreferences read once at
 * construction, the clients held by ApiClientFactory, or string resources. Some getters instead
 * read through to application on each access. Several methods return an argument unchanged under a
 * narrower interface. Objects pass between methods only as parameters, so the caller must build
 * each argument before calling the method that takes it.
 */
package app.di3

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import androidx.preference.PreferenceManager
import app.ads.explicit.ExplicitAdCallback
import app.ads.explicit.ExplicitAdPreferenceStore
import app.ads4.AdPreferences
import app.ads4.ComprehensiveSettings
import app.ads4.InterstitialPrefs
import app.ads4.InterstitialSettings
import app.audio.io.ExternalStorageChecker
import app.audio.io.NetworkConnectionRepository
import app.audio.io.TrackDatabase
import app.cache.ListCacheStore
import app.cellular.CellularSettings
import app.cellular.CellularWarningPreferences
import app.cellular.PrefsCellularWarningStore
import app.common.appFromContext
import app.config2.ConfigSource
import app.config2.ExpiringConfigCache
import app.config2.RemoteConfigApplier
import app.config2.ApiRemoteConfig
import app.data.SyncScheduler
import app.data.TokenRepository
import app.dialog2.ForegroundState
import app.dialog2.ForegroundTracker
import app.di.ComponentHolder
import app.fcm.FcmTokenSender
import app.injection.InjectorKeeper
import app.network.ApiClientFactory
import app.network.MusicApi
import app.network.PhoneApi
import app.notice.Notice
import app.notice.TextNotice
import app.performance.PerformanceCounter
import app.performance.PerformanceSettings
import app.performance.PrefsPerformanceSettings
import app.personinfo.PersonInfoStore
import app.player.clicktrack.ClickTrackController
import app.playback.CompositeClickTrackBehaviour
import app.playback3.GridSpanProvider
import app.prefs.ConnectionQualityPrefs
import app.prefs.Switchable
import app.remoteconfig.PrefsRemoteConfigStore
import app.remoteconfig.RemoteConfigStore
import app.time.SystemTimeSource
import app.time.TimeRepository
import app.update.PrefsUpdateAppSettings
import app.update.UpdateAppSettings
import app.update.UpdateSettings
import com.app.App
import com.app.player.PlayerPreferencesRepositoryImpl
import com.app.player.PlaybackToggles
import com.app.player.RepeatController
import com.app.player.SharedPrefsPlayerPreferences
import java.util.Locale
import token.ContentTokenStore
import token.TokenDataSource
import solnoto.net.huawei.R

class AppModule(val application: App, val injector: ComponentHolder) {

    /**
     * Fetched once, when the module is built; createUpdateSettings, createPlayerSettings,
     * createPlayerPreferences, createRemoteConfig, createConnectionQualitySettings and
     * createExplicitAdCallback all wrap this same instance, while the other prefs-backed methods
     * use whatever SharedPreferences the caller passes.
     */
    val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.application);

    fun createGridSpanProvider(context: Context): GridSpanProvider {
        return GridSpanProvider(context)
    }

    /**
     * Read from application on every access rather than held by the module.
     */
    val updateAppSettings: UpdateSettings
        get() = application.readUpdateAppSettings

    fun createUpdateSettings(): UpdateAppSettings {
        return PrefsUpdateAppSettings(this.preferences)
    }

    fun createForegroundTracker(): ForegroundTracker {
        return ForegroundTracker()
    }

    /**
     * Returns the holder passed in, typed as InjectorKeeper; the constructor's injector property
     * is not used here.
     */
    fun provideInjectorKeeper(injector: ComponentHolder): InjectorKeeper {
        return injector
    }

    fun createTimeRepository(): TimeRepository {
        return SystemTimeSource()
    }

    fun createCellularWarningPreferences(preferences: SharedPreferences): CellularWarningPreferences {
        return PrefsCellularWarningStore(preferences, "cellularWarning")
    }

    /**
     * Returns the same object it was given, so the CellularWarningPreferences and CellularSettings
     * views refer to one instance.
     */
    fun createCellularSettings(preferences: CellularWarningPreferences): CellularSettings {
        return preferences;
    }

    val resources: Resources
        get() = this.application.getResources()

    /**
     * The text is the sorry string, then ", ", then the reject message lowercased with the
     * device's default locale; only the second part is lowercased, so "Sorry" and "Download
     * Blocked" give "Sorry, download blocked".
     */
    fun createDownloadRejectNotice(resources: Resources): Notice {
        return TextNotice((resources.getString(R.string.sorry) + ", ") + resources.getString(R.string.download_reject_message).lowercase(Locale.getDefault()))
    }

    /**
     * Builds the same text as createDownloadRejectNotice, but passes 60000 to TextNotice ahead of
     * it.
     */
    fun createDownloadRejectNoticeWithTimeout(resources: Resources): Notice {
        return TextNotice(60000, (resources.getString(R.string.sorry) + ", ") + resources.getString(R.string.download_reject_message).lowercase(Locale.getDefault()))
    }

    /**
     * Hands out ApiClientFactory.apiClient as it is read at call time.
     */
    fun createMusicApi(): MusicApi {
        return ApiClientFactory.apiClient
    }

    fun createTokenDataSource(contentResolver: ContentResolver): TokenDataSource {
        return ContentTokenStore(contentResolver)
    }

    fun createApiRemoteConfig(tokenDataSource: TokenDataSource, timeKeeper: TimeRepository): ApiRemoteConfig {
        // Asks ApiClientFactory for a client again rather than taking createMusicApi's
        // result.
        return ApiRemoteConfig(tokenDataSource, ApiClientFactory.apiClient, timeKeeper)
    }

    fun createInterstitialSettings(preferences: SharedPreferences): InterstitialSettings {
        return InterstitialPrefs(preferences)
    }

    fun createComprehensiveSettings(preferences: SharedPreferences): ComprehensiveSettings {
        return AdPreferences(preferences)
    }

    fun createPlayerSettings(): PlaybackToggles {
        return SharedPrefsPlayerPreferences(this.preferences)
    }

    val appContext: Context
        get() = this.application.getApplicationContext()

    /**
     * Returns the tracker itself, narrowed to its ForegroundState interface.
     */
    fun getTaskMonitor(taskMonitor: ForegroundTracker): ForegroundState {
        return taskMonitor
    }

    /**
     * Each call builds a new TokenRepository, even when the TokenDataSource passed in is the same.
     */
    fun createTokenRepository(tokenDataSource: TokenDataSource): TokenRepository {
        return TokenRepository(tokenDataSource)
    }

    fun createExpiringConfigCache(next: RemoteConfigApplier, timeKeeper: TimeRepository): ExpiringConfigCache {
        // Wraps the applier from createRemoteConfigApplier; provideConfig then exposes this
        // wrapper as ConfigSource.
        return ExpiringConfigCache(next, timeKeeper)
    }

    fun createRemoteConfig(): RemoteConfigStore {
        return PrefsRemoteConfigStore(this.preferences)
    }

    fun createConnectionQualitySettings(): Switchable {
        return ConnectionQualityPrefs(this.preferences)
    }

    /**
     * An ExternalStorageChecker built over the application is what answers as the
     * NetworkConnectionRepository.
     */
    fun createConnectionMonitor(): NetworkConnectionRepository {
        return ExternalStorageChecker(application)
    }

    val contentResolver: ContentResolver
        get() {
            return this.application.getContentResolver()
        }

    /**
     * The constructor takes the behaviour first and the context second, the reverse of this
     * method's parameters.
     */
    fun createClickTrackController(context: Context, clickTrackBehaviour: CompositeClickTrackBehaviour): ClickTrackController {
        return ClickTrackController(clickTrackBehaviour, context)
    }

    fun createExplicitAdCallback(): ExplicitAdCallback {
        return ExplicitAdPreferenceStore(preferences)
    }

    /**
     * Resolves the App from the given context once and passes its globalId and appName, together
     * with the shared API client and the token source.
     */
    fun createFcmTokenSender(tokenSource: TokenDataSource, context: Context): FcmTokenSender {
        val appFromContext = appFromContext(context)
        return FcmTokenSender(ApiClientFactory.apiClient, tokenSource, appFromContext.globalId, appFromContext.appName)
    }

    /**
     * Calls TrackDatabase.getInstance with the application on every read instead of keeping a
     * reference here.
     */
    val sqLiteHelper: TrackDatabase
        get() = TrackDatabase.getInstance(this.application)

    /**
     * Uses the same "<sorry>, <lowercased message>" pattern as the download notices, with geo_ban
     * as the message.
     */
    fun createGeoBanNotice(resources: Resources): Notice {
        return TextNotice((resources.getString(R.string.sorry) + ", ") + resources.getString(R.string.geo_ban).lowercase(Locale.getDefault()))
    }

    fun createPerformanceCounter(): PerformanceCounter {
        return PerformanceCounter()
    }

    fun createPerformanceSettings(preferences: SharedPreferences): PerformanceSettings {
        return PrefsPerformanceSettings(preferences)
    }

    /**
     * The application is passed to RemoteConfigApplier as its second argument, between the fetcher
     * and the ad preferences.
     */
    fun createRemoteConfigApplier(nextLevel: ApiRemoteConfig, adPreferences: ComprehensiveSettings,
                                   performanceMonitoringSettings: PerformanceSettings,
                                   possessorsConstraintsRepository: ListCacheStore<String>,
                                   connectionQualityMonitoringSettings: Switchable,
                                   clickDownloadPreferences: InterstitialSettings, updateAppSettings: UpdateAppSettings): RemoteConfigApplier {
        // Takes the fetcher from createApiRemoteConfig as nextLevel, so config flows fetcher,
        // applier, then ExpiringConfigCache.
        return RemoteConfigApplier(nextLevel, application, adPreferences, performanceMonitoringSettings, possessorsConstraintsRepository, connectionQualityMonitoringSettings, clickDownloadPreferences, updateAppSettings)
    }

    /**
     * Returns ApiClientFactory.personAuthApi, a different property from the apiClient used by
     * createMusicApi, createApiRemoteConfig and createFcmTokenSender.
     */
    fun createPhoneApi(): PhoneApi {
        return ApiClientFactory.personAuthApi
    }

    /**
     * Taken from application on each read.
     */
    val personInfoRepository: PersonInfoStore
        get() = application.personInfoRepository

    /**
     * Built the same way as createPlayerSettings: every call makes a separate
     * SharedPrefsPlayerPreferences over the shared preferences field.
     */
    fun createPlayerPreferences(): PlaybackToggles {
        return SharedPrefsPlayerPreferences(this.preferences)
    }

    /**
     * Wraps whichever PlaybackToggles is supplied, whether it came from createPlayerSettings or
     * createPlayerPreferences.
     */
    fun createRepeatController(playerPreferencesDataSource: PlaybackToggles): RepeatController {
        return PlayerPreferencesRepositoryImpl(playerPreferencesDataSource)
    }

    fun provideConfig(config: ExpiringConfigCache): ConfigSource {
        return config
    }

    /**
     * Taken from application on each read.
     */
    val localAuthDataKeeper: SyncScheduler
        get() = this.application.localAuthDataKeeper

}
