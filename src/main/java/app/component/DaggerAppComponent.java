/*
 * Builds and holds the app-wide object graph. The Builder collects the modules and requires only
 * AppModule, the constructor adds the modules it creates itself, and initialize wires one Provider
 * per binding in dependency order. Bindings wrapped in DoubleCheck.provider are created on their
 * first get() and then shared for as long as the component lives; the rest get no caching from
 * this class. App is filled through injectApp, and screens and services through the inject methods
 * and the small child graphs that the get and create methods return, which read the parent's
 * provider fields directly.
 */
package app.component;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.app.App;
import com.app.player.PlaybackToggles;
import com.app.player.RepeatController;
import com.app.services.downloader.service.DownloadService;

import javax.inject.Provider;

import app.analytics2.PlaybackTracker;
import app.analytics2.PlayerAnalytics;
import app.audio.io.NetworkConnectionRepository;
import app.audio.io.TrackDatabase;
import app.audio.io.TrackDecoder;
import app.data.track.TrackRepository;
import app.di2.ConstraintRulesProvider;
import app.di2.FileCreatorFactory;
import app.di2.MediaProviderModule;
import app.di2.MediaProviderMusicApiFactory;
import app.di2.TrackLoaderFactory;
import app.di3.AppFactory;
import app.di3.AppModule;
import app.di3.ApplicationContextFactory;
import app.di3.AesCipherHelperFactory;
import app.di3.CipherModule;
import app.di3.MusicSourceFactory;
import app.di3.PlaybackTrackerFactory;
import app.di3.ContentResolverProvider;
import app.di3.TokenDataSourceFactory;
import app.di3.DataModule;
import app.di3.EncryptionModule;
import app.di3.TrackInteractorFactory;
import app.di3.EventDispatcherModule;
import app.di3.StringCipherFactory;
import app.di3.HelperModule;
import app.di3.InputStreamFactory;
import app.di3.SolnotoTrackDataSourceFactory;
import app.di3.TimeRepositoryFactory;
import app.di3.NetworkModule;
import app.di3.RepeatControllerFactory;
import app.di3.PlayerPreferencesFactory;
import app.di3.PermissionPreferenceFactory;
import app.di3.PlayerAnalyticsFactory;
import app.di3.ForegroundStateFactory;
import app.di3.ResourcesFactory;
import app.di3.TrackDatabaseFactory;
import app.di3.ServicesModule;
import app.di3.NetworkConnectionRepositoryFactory;
import app.di3.CipherDecryptorFactory;
import app.di3.PermissionCheckFactory;
import app.di3.SharedPreferencesFactory;
import app.di3.TrackDecoderFactory;
import app.di3.StreamToFileFactory;
import app.di3.TrackRepositoryFactory;
import app.di3.ForegroundTrackerFactory;
import app.playback2.MusicSource;
import app.playback3.TrackInteractor;
import component.DownloadComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

/**
 * The app graph, written in the form the Dagger compiler gives a component: one Provider per
 * binding, scoped bindings wrapped in DoubleCheck, child graphs as inner classes. Built once by App.
 */
public final class DaggerAppComponent implements AppComponent {

    /**
     * Modules handed in through the Builder. None is null after construction, because build
     * creates any that were not given before calling the constructor.
     */
    private final AppModule appModule;
    private final HelperModule helperModule;
    private final DataModule dataModule;
    private final NetworkModule networkModule;
    private final ServicesModule servicesModule;
    private final CipherModule cipherModule;
    private final EncryptionModule encryptionModule;
    private final EventDispatcherModule eventDispatcherModule;
    /**
     * Modules the constructor creates itself. The Builder has no setter for them, so a caller
     * cannot swap them for its own instances.
     */
    private final app.di3.ControllerModule controllerModule;
    private final app.di3.MusicBillingFactory musicBillingFactory;
    private final app.billing.offer.HuaweiBillingModule huaweiBillingModule;
    private final di.StorageModule storageModule;
    private final app.modules.ServiceModule serviceModule;
    private final provider.ProviderModule userModule;
    private final provider.AdapterModule adapterModule;
    private final app.authorization.di.AuthorizationModule authorizationModule;
    private final di.providers.AdmanModule admanModule;
    private final di.providers.AdModule adModule;
    private final app.di3.DataSourceModule dataSourceModule;
    /**
     * This di.AppModule is a different class from the app.di3.AppModule above even though the
     * simple name is the same. It feeds only the backup bindings in initialize.
     */
    private final di.AppModule backupModule;
    private final di.LoaderModule backupLoaderModule;

    /**
     * Each provider field is assigned once, in initialize, which runs from the constructor. A
     * factory's create call receives the field's current value, so a field must be assigned before
     * any later line passes it on; one read before its assignment would be passed as null. Lambdas
     * differ, because they read fields only when get() runs.
     */
    private Provider<Context> contextProvider;
    private Provider<App> appProvider;
    private Provider<ContentResolver> contentResolverProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<Resources> resourcesProvider;
    /**
     * Wrapped in DoubleCheck in initialize, so sign-in, billing, feeds, playlists, downloads and
     * the event logger all share the same token store.
     */
    private Provider<token.TokenDataSource> tokenDataSourceProvider;
    private Provider<TrackDatabase> trackDatabaseProvider;
    private Provider<NetworkConnectionRepository> networkConnectionRepositoryProvider;
    private Provider<app.time.TimeRepository> timeRepositoryProvider;
    private Provider<app.dialog2.ForegroundTracker> foregroundTrackerProvider;
    private Provider<app.dialog2.ForegroundState> foregroundStateProvider;
    private Provider<app.cache.PermissionPreference> permissionPreferenceProvider;
    private Provider<app.cache.PermissionCheck> permissionCheckProvider;
    /**
     * Scoped: the player analytics, the service connection, the play history and the favourites
     * repository all share this one music source.
     */
    private Provider<MusicSource> musicSourceProvider;
    private Provider<PlayerAnalytics> playerAnalyticsProvider;
    private Provider<PlaybackToggles> playbackTogglesProvider;
    private Provider<RepeatController> repeatControllerProvider;
    private Provider<app.data.track.SolnotoTrackDataSource> trackDataSourceProvider;
    private Provider<TrackRepository> trackRepositoryProvider;
    private Provider<app.crypto.AesCipherHelper> aesCipherHelperProvider;
    private Provider<app.crypto.StringCipher<String, String>> stringCipherProvider;
    private Provider<app.crypto.CipherDecryptor<String>> cipherDecryptorProvider;
    private Provider<app.crypto.CipherWrapper<java.io.InputStream, String>> inputStreamCipherProvider;
    private Provider<app.download.storage.ThrowingFunction<java.io.InputStream, java.io.File>> streamToFileProvider;
    private Provider<TrackDecoder> trackDecoderProvider;
    private Provider<TrackInteractor> trackInteractorProvider;
    /**
     * The billing chain below runs subscription repository, then API, then data source, then
     * billing repository. All four are scoped, so every user of billingRepositoryProvider sees the
     * same repository.
     */
    private Provider<app.billing.data.SubscriptionRepository> subscriptionRepositoryProvider;
    private Provider<app.billing.data.SubscriptionApi> subscriptionApiProvider;
    private Provider<app.billing.data.SolnotoBillingDataSource> billingDataSourceProvider;
    private Provider<app.domain.repository.Repository> billingRepositoryProvider;
    private Provider<app.filter.BillingRestrictionRules> billingRestrictionRulesProvider;
    private Provider<app.filter.Scorer<com.app.constraints.ConstraintRules>> networkConstraintProvider;
    private Provider<app.filter.Scorer<com.app.constraints.ConstraintRules>> foregroundConstraintProvider;
    private Provider<app.filter.Scorer<com.app.Track>> trackPlaybackScorerProvider;
    private Provider<app.content.ExplicitContentRules> explicitContentRulesProvider;
    private Provider<app.filter.TrackPredicate> trackPredicateProvider;
    /**
     * Despite the field name, this holds the PermissionStore binding; the FeatureFlags binding is
     * built over it.
     */
    private Provider<app.notification3.PermissionStore> readableRepositoryProvider;
    private Provider<app.notification3.FeatureFlags> featureFlagsProvider;
    private Provider<app.filter.TrackEligibility> trackEligibilityProvider;
    private Provider<app.filter.TrackScorer> trackScorerProvider;
    private Provider<app.filter.TrackScoreRule> trackScoreRuleProvider;
    /**
     * Not scoped. Each get() goes back to the factory over shared preferences, so the ad lambdas
     * below call it once and reuse that value for everything they build.
     */
    private Provider<app.ads4.ComprehensiveSettings> adPreferencesProvider;
    private Provider<ads.AudioAdRepository> audioAdRepositoryProvider;
    private Provider<app.sync.PlayerButtonHandler> playerButtonHandlerProvider;
    private Provider<app.playback2.MusicServiceConnection> musicServiceConnectionProvider;
    private Provider<PlaybackTracker> playbackTrackerProvider;
    private Provider<app.playback.CompositeClickTrackBehaviour> clickTrackBehaviourProvider;
    private Provider<app.player.clicktrack.ClickTrackController> clickTrackControllerProvider;
    private Provider<app.playback3.GridSpanProvider> gridSpanProvider;
    private Provider<app.ad.presenter.MainScreen> mainScreenProvider;
    private Provider<app.fcm.FcmTokenSender> fcmTokenSenderProvider;
    private Provider<app.config2.ApiRemoteConfig> appRemoteConfigProvider;
    private Provider<app.performance.PerformanceSettings> performanceSettingsProvider;
    private Provider<app.performance.PerformanceCounter> performanceCounterProvider;
    private Provider<app.analytics.events.TrackEventLogger> trackEventLoggerProvider;
    private Provider<app.cache.ListCacheStore<String>> prefListStoreProvider;
    private Provider<app.cache.ListCache> listCacheProvider;
    private Provider<app.cache.ListCacheStore<String>> possessorsListStoreProvider;
    private Provider<app.prefs.Switchable> connectionQualitySettingsProvider;
    private Provider<app.ads4.InterstitialSettings> interstitialSettingsProvider;
    private Provider<app.update.UpdateAppSettings> updateSettingsStoreProvider;
    private Provider<app.config2.RemoteConfigApplier> remoteConfigApplierProvider;
    private Provider<app.config2.ExpiringConfigCache> expiringConfigCacheProvider;
    private Provider<app.config2.ConfigSource> configSourceProvider;
    private Provider<app.cellular.CellularWarningPreferences> cellularWarningPreferencesProvider;
    private Provider<app.cellular.CellularSettings> cellularSettingsProvider;
    private Provider<app.update.UpdateSettings> updateSettingsProvider;
    private Provider<app.ads.explicit.ExplicitAdCallback> explicitAdCallbackProvider;
    private Provider<app.listener.NetworkStateDispatcher> networkStateDispatcherProvider;
    private Provider<app.backup3.DriveBackupPermission> driveBackupPermissionProvider;
    private Provider<app.actions.DriveBackupManager> driveBackupManagerProvider;
    private Provider<app.lyrics3.LyricsRepository> lyricsRepositoryProvider;
    private Provider<app.db.tasks.PlaylistTrackStore> playlistTrackStoreProvider;
    private Provider<app.playlist.TrackFavoriteRepository> trackFavoriteRepositoryProvider;
    private Provider<app.playback3.PlayingTracklistUpdater> playingTracklistUpdaterProvider;
    private Provider<app.domain.repository.ConfigSource> userGeoSourceProvider;
    private Provider<app.billing.BillingPresenter> billingPresenterProvider;
    private Provider<app.data.history.PlayHistoryDao> playHistoryDaoProvider;
    private Provider<app.playhistory.PlayHistoryDataSource> playHistoryDataSourceProvider;
    private Provider<app.playhistory.PlayHistoryRepository> playHistoryRepositoryProvider;
    /**
     * Despite the field name, this holds the PlayHistoryStore binding built from the music source
     * and the play history repository.
     */
    private Provider<app.ui.base.PlayHistoryStore> imageCacheProvider;
    private Provider<app.mymusic.MusicPresenter> musicPresenterProvider;
    private Provider<app.personinfo.PersonInfoStore> personInfoStoreProvider;
    private Provider<app.data.SyncScheduler> syncSchedulerProvider;
    private Provider<app.network.MusicApi> userMusicApiProvider;
    private Provider<app.clock.Clock> clockProvider;
    private Provider<app.auth.AuthRepository> authRepositoryProvider;
    private Provider<app.auth.AccountService> accountServiceProvider;
    private Provider<app.data.SyncRepository> syncRepositoryProvider;
    private Provider<playback.session.SessionController> sessionControllerProvider;
    private Provider<playback.session.TokenProvider> tokenProviderProvider;
    private Provider<app.network.PhoneApi> phoneApiProvider;
    private Provider<app.auth.AuthUseCase> authUseCaseProvider;
    private Provider<app.data.PhoneBindInteractor> phoneBindInteractorProvider;
    private Provider<app.data.TokenRepository> tokenRepositoryProvider;
    private Provider<com.google.gson.Gson> gsonProvider;
    private Provider<com.google.android.exoplayer2.upstream.DefaultDataSource.Factory> dataSourceFactoryProvider;
    private Provider<app.audio.io.LocalDataSource> localDataSourceProvider;
    private Provider<app.audio.io.XorDataSourceFactory> xorDataSourceFactoryProvider;
    private Provider<loader.UriLoader<android.net.Uri>> uriLoaderProvider;
    private Provider<app.ads9.AdPresenter> interstitialPresenterProvider;
    private Provider<app.ads5.BillingDataSource> bannerAdLoaderProvider;
    private Provider<app.backup2.DriveBackupProvider> driveBackupProviderProvider;
    private Provider<backupcontroller.BackupController> backupControllerProvider;
    private Provider<backupcontroller.BackupControllerApi> backupControllerApiProvider;
    /**
     * One support cache per component, created together with the component. techSupportComponent
     * passes it both to getOrCreate and to each presenter it creates, so a presenter can reach the
     * cache that holds it.
     */
    private final supportcache.SupportCache supportCache = new supportcache.SupportCache();
    /**
     * A plain field rather than a provider: every getPopupMenuNotifier call returns this same
     * instance.
     */
    private final app.popup.PopupMenuNotifier popupMenuNotifier = new app.popup.PopupMenuNotifier();

    /**
     * The module fields must be assigned before initialize runs, because initialize passes them to
     * every factory. The constructor is private, so the Builder is the only way to get a
     * component.
     */
    private DaggerAppComponent(Builder builder) {
        this.appModule = builder.appModule;
        this.helperModule = builder.helperModule;
        this.dataModule = builder.dataModule;
        this.networkModule = builder.networkModule;
        this.servicesModule = builder.servicesModule;
        this.cipherModule = builder.cipherModule;
        this.encryptionModule = builder.encryptionModule;
        this.eventDispatcherModule = builder.eventDispatcherModule;
        this.controllerModule = new app.di3.ControllerModule();
        this.musicBillingFactory = new app.di3.MusicBillingFactory();
        this.huaweiBillingModule = new app.billing.offer.HuaweiBillingModule();
        this.storageModule = new di.StorageModule();
        this.serviceModule = new app.modules.ServiceModule();
        this.userModule = new provider.ProviderModule();
        this.adapterModule = new provider.AdapterModule();
        this.authorizationModule = new app.authorization.di.AuthorizationModule();
        this.admanModule = new di.providers.AdmanModule();
        this.adModule = new di.providers.AdModule();
        this.dataSourceModule = new app.di3.DataSourceModule();
        this.backupModule = new di.AppModule();
        this.backupLoaderModule = new di.LoaderModule();
        // Until this returns, every provider field is null. No object behind a lambda provider is
        // built here; each lambda runs only when its provider's get() is first called.
        initialize();
    }

    /**
     * Each build call on the returned Builder constructs a new component, and that component has
     * its own set of scoped instances.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Wires the graph in this order: base Android objects, storage and player state, ciphers,
     * billing, track rules, ads and playback, remote config, backup, library and history,
     * accounts, event logging, media data sources, and the ad presenters. Moving a line above one
     * whose field it reads would pass a null provider.
     */
    private void initialize() {
        // These five come straight from AppModule and are not scoped; what each get() returns is
        // decided by AppModule.
        this.contextProvider = ApplicationContextFactory.create(appModule);
        this.appProvider = AppFactory.create(appModule);
        this.contentResolverProvider = ContentResolverProvider.create(appModule);
        this.sharedPreferencesProvider = SharedPreferencesFactory.create(appModule);
        this.resourcesProvider = ResourcesFactory.create(appModule);
        // The token store is built from the content resolver, so contentResolverProvider must
        // already be set.
        this.tokenDataSourceProvider = DoubleCheck.provider(TokenDataSourceFactory.create(appModule, contentResolverProvider));
        this.trackDatabaseProvider = TrackDatabaseFactory.create(appModule);
        this.networkConnectionRepositoryProvider = NetworkConnectionRepositoryFactory.create(appModule);
        this.timeRepositoryProvider = TimeRepositoryFactory.create(appModule);
        // Scoped so that the tracker injectApp registers for activity callbacks is the same object
        // that foregroundState and getMainPresenter read.
        this.foregroundTrackerProvider = DoubleCheck.provider(ForegroundTrackerFactory.create(appModule));
        this.foregroundStateProvider = ForegroundStateFactory.create(appModule, foregroundTrackerProvider);
        // The permission preference is scoped over shared preferences. The permission check built
        // on top of it is not scoped, but each check it yields is built over that one preference.
        this.permissionPreferenceProvider = DoubleCheck.provider(PermissionPreferenceFactory.create(helperModule, sharedPreferencesProvider));
        this.permissionCheckProvider = PermissionCheckFactory.create(helperModule, permissionPreferenceProvider);
        this.musicSourceProvider = DoubleCheck.provider(MusicSourceFactory.create(contextProvider, tokenDataSourceProvider, permissionCheckProvider));
        // The player analytics depend on the scoped music source, so musicSourceProvider must be
        // assigned first.
        this.playerAnalyticsProvider = DoubleCheck.provider(PlayerAnalyticsFactory.create(musicSourceProvider, contextProvider));
        this.playbackTogglesProvider = PlayerPreferencesFactory.create(appModule);
        this.repeatControllerProvider = RepeatControllerFactory.create(appModule, playbackTogglesProvider);
        // The track repository combines the remote data source, which needs the token store, with
        // the local track database.
        this.trackDataSourceProvider = SolnotoTrackDataSourceFactory.create(dataModule, tokenDataSourceProvider);
        this.trackRepositoryProvider = TrackRepositoryFactory.create(dataModule, trackDataSourceProvider, trackDatabaseProvider);
        // The cipher chain: AES helper, string cipher, decryptor, InputStream cipher,
        // stream-to-file function, then track decoder, each built over the one before. None is
        // scoped. The uri loader reuses the decryptor, and DownloadComponentImpl reuses the string
        // cipher for writing.
        this.aesCipherHelperProvider = AesCipherHelperFactory.create(cipherModule);
        this.stringCipherProvider = StringCipherFactory.create(cipherModule, aesCipherHelperProvider);
        this.cipherDecryptorProvider = CipherDecryptorFactory.create(cipherModule, stringCipherProvider);
        this.inputStreamCipherProvider = InputStreamFactory.create(cipherModule, cipherDecryptorProvider);
        this.streamToFileProvider = StreamToFileFactory.create(encryptionModule, inputStreamCipherProvider);
        this.trackDecoderProvider = TrackDecoderFactory.create(encryptionModule, streamToFileProvider);
        // The track interactor takes nothing from the graph, only EventDispatcherModule.
        this.trackInteractorProvider = TrackInteractorFactory.create(eventDispatcherModule);

        // The subscription repository needs both the App and the application context, so
        // appProvider and contextProvider come first.
        this.subscriptionRepositoryProvider = DoubleCheck.provider(app.billing.offer.BillingManagerFactory.create(huaweiBillingModule, appProvider, contextProvider));
        this.subscriptionApiProvider = DoubleCheck.provider(app.di3.ApiFactory.create(dataModule));
        this.billingDataSourceProvider = DoubleCheck.provider(app.di3.SessionFactory.create(dataModule, subscriptionApiProvider, tokenDataSourceProvider));
        // The billing repository combines the store-side subscription repository, the server-side
        // billing data source and the context.
        this.billingRepositoryProvider = DoubleCheck.provider(app.di3.DatabaseFactory2.create(dataModule, subscriptionRepositoryProvider, billingDataSourceProvider, contextProvider));

        // Each track rule below reads the billing repository, plus, where passed, the foreground
        // state, the permission check or the feature flags. None of these rules is scoped by
        // itself.
        this.billingRestrictionRulesProvider = app.di3.LibraryFactory.create(helperModule, billingRepositoryProvider);
        this.networkConstraintProvider = app.di3.NetworkConstraintFactory.create(helperModule, foregroundStateProvider, billingRepositoryProvider);
        this.foregroundConstraintProvider = app.di3.ForegroundConstraintFactory.create(helperModule, billingRepositoryProvider);
        // The playback scorer combines the network constraint, which also reads the foreground
        // state, with the foreground constraint.
        this.trackPlaybackScorerProvider = app.di3.TrackPlaybackHelperFactory.create(helperModule, networkConstraintProvider, foregroundConstraintProvider);
        this.explicitContentRulesProvider = app.di3.ExplicitContentRulesFactory.create(helperModule, permissionCheckProvider);
        this.trackPredicateProvider = app.di3.TrackPredicateFactory.create(helperModule, billingRepositoryProvider);
        this.readableRepositoryProvider = app.di3.PermissionStoreFactory.create(helperModule, sharedPreferencesProvider);
        this.featureFlagsProvider = app.di3.FeatureFlagsFactory.create(helperModule, readableRepositoryProvider);
        this.trackEligibilityProvider = app.di3.TrackEligibilityFactory.create(helperModule, trackPredicateProvider, featureFlagsProvider);
        this.trackScorerProvider = app.di3.TrackScorerFactory.create(helperModule);
        // Scoped combination of the six rule providers above. That one object is injected into App
        // as trackConstraintHelper and handed to the playlists tab, the player screen, the feeds
        // and the favourites repository.
        this.trackScoreRuleProvider = DoubleCheck.provider(app.di3.TrackScoreRuleFactory.create(helperModule, billingRestrictionRulesProvider, trackPlaybackScorerProvider, explicitContentRulesProvider, trackPredicateProvider, trackEligibilityProvider, trackScorerProvider));

        this.adPreferencesProvider = app.di3.ComprehensiveSettingsFactory.create(appModule, sharedPreferencesProvider);
        // One audio-ad player for the app: the controller over the Adman-backed player built from the
        // site id in the ad preferences.
        this.audioAdRepositoryProvider = DoubleCheck.provider(() -> new ads.AudioAdController(
                di.providers.ProvideAdContextFactory.proxyProvideAdContext(admanModule, contextProvider.get(),
                        di.providers.ProvideAdmanRequestFactory.proxyProvideAdmanRequest(admanModule, adPreferencesProvider.get()))));
        // Scoped over the one audio-ad controller. getMainPresenter and getDialogListener cast
        // this object to ScreenView, so the object AudioAdManagerFactory builds must implement
        // ScreenView or those casts throw ClassCastException.
        this.playerButtonHandlerProvider = DoubleCheck.provider(app.ads7.AudioAdManagerFactory.create(audioAdRepositoryProvider, adPreferencesProvider));
        // One service connection for the app. It is built from the music source, the player
        // analytics, the repeat controller and the ad button handler, and every screen that plays
        // music receives this instance.
        this.musicServiceConnectionProvider = DoubleCheck.provider(app.di3.MusicServiceConnectionFactory.create(contextProvider, musicSourceProvider, playerAnalyticsProvider, repeatControllerProvider, playerButtonHandlerProvider));
        // The playback tracker is not scoped, so this class does not cache it, even though it sits
        // over the scoped service connection.
        this.playbackTrackerProvider = PlaybackTrackerFactory.create(musicServiceConnectionProvider, contextProvider);
        // The click behaviour combines analytics, billing, the service connection and the playback
        // tracker. The controller built over it is not scoped and serves as the track item click
        // listener on several screens.
        this.clickTrackBehaviourProvider = app.di3.CompositeClickTrackBehaviourFactory.create(playerAnalyticsProvider, billingRepositoryProvider, musicServiceConnectionProvider, contextProvider, playbackTrackerProvider);
        this.clickTrackControllerProvider = app.di3.ClickTrackControllerFactory.create(appModule, contextProvider, clickTrackBehaviourProvider);
        this.gridSpanProvider = app.di3.GridSpanProviderFactory.create(appModule, contextProvider);
        // Scoped. It is built from musicBillingFactory, a module instance field, and injected into
        // App as mainScreen.
        this.mainScreenProvider = DoubleCheck.provider(app.di3.MainScreenFactory.create(musicBillingFactory, contextProvider, musicServiceConnectionProvider, billingRepositoryProvider, gridSpanProvider));
        this.fcmTokenSenderProvider = app.di3.FcmTokenSenderFactory.create(appModule, tokenDataSourceProvider, contextProvider);

        // The remote config chain: the API config, then an applier given the six settings stores
        // that follow, then the scoped expiring cache, then the unscoped config source that App
        // receives.
        this.appRemoteConfigProvider = app.di3.ApiRemoteConfigFactory.create(appModule, tokenDataSourceProvider, timeRepositoryProvider);
        this.performanceSettingsProvider = app.di3.PerformanceSettingsFactory.create(appModule, sharedPreferencesProvider);
        // Calls AppModule directly instead of using a factory class. checkNotNullFromProvides
        // throws NullPointerException if createPerformanceCounter returns null, and DoubleCheck
        // makes sure only the first get() calls it.
        this.performanceCounterProvider = DoubleCheck.provider(() -> Preconditions.checkNotNullFromProvides(appModule.createPerformanceCounter()));
        this.prefListStoreProvider = app.di3.PrefRepositoryFactory.create(helperModule, sharedPreferencesProvider);
        this.listCacheProvider = DoubleCheck.provider(app.di3.ListCacheFactory.create(helperModule));
        // Scoped, and it combines the preference-backed list store with the scoped in-memory list
        // cache. The applier and App's possessors repository receive this instance.
        this.possessorsListStoreProvider = DoubleCheck.provider(app.di3.CachedPrefRepositoryFactory.create(helperModule, prefListStoreProvider, listCacheProvider));
        this.connectionQualitySettingsProvider = app.di3.ConnectionQualitySettingsFactory.create(appModule);
        this.interstitialSettingsProvider = app.di3.InterstitialSettingsFactory.create(appModule, sharedPreferencesProvider);
        this.updateSettingsStoreProvider = app.di3.UpdateAppSettingsFactory.create(appModule);
        // The applier's arguments follow the order the factory expects. Every store it receives,
        // except possessorsListStoreProvider, is unscoped.
        this.remoteConfigApplierProvider = app.di3.RemoteConfigApplierFactory.create(appModule, appRemoteConfigProvider, adPreferencesProvider, performanceSettingsProvider, possessorsListStoreProvider, connectionQualitySettingsProvider, interstitialSettingsProvider, updateSettingsStoreProvider);
        // The cache is scoped and takes the time repository, so every configSource built over it
        // reads the same cached config.
        this.expiringConfigCacheProvider = DoubleCheck.provider(app.di3.ExpiringConfigCacheFactory.create(appModule, remoteConfigApplierProvider, timeRepositoryProvider));
        this.configSourceProvider = app.di3.ConfigSourceFactory.create(appModule, expiringConfigCacheProvider);
        this.cellularWarningPreferencesProvider = app.di3.CellularWarningPreferencesFactory.create(appModule, sharedPreferencesProvider);
        this.cellularSettingsProvider = app.di3.CellularSettingsFactory.create(appModule, cellularWarningPreferencesProvider);
        this.updateSettingsProvider = app.di3.UpdateSettingsFactory.create(appModule);
        this.explicitAdCallbackProvider = app.di3.ExplicitAdCallbackFactory.create(appModule);
        // Scoped, so App's network state monitor is one dispatcher over the application context.
        this.networkStateDispatcherProvider = DoubleCheck.provider(app.di3.NetworkStateDispatcherFactory.create(networkModule, contextProvider));

        // The permission is built over its own DriveBackupPermissionWriter, which reads shared
        // preferences; neither is scoped.
        this.driveBackupPermissionProvider = di.DriveBackupPermissionFactory.create(storageModule, di.DriveBackupPermissionWriterFactory.create(storageModule, sharedPreferencesProvider));
        // The backup graph: one Drive provider and one backup controller; the 1-minute backup
        // scheduler (DriveBackupManager) saves through that controller.
        this.driveBackupProviderProvider = DoubleCheck.provider(di.DriveBackupProviderFactory.create(backupModule));
        // These two providers are locals, not fields, because only the backup controller factory
        // below uses them.
        Provider<app.backup2.BackupProvider<app.backup4.BackupInfo, app.backup4.BackupDevice>> backupProviderProvider =
                di.BackupProviderFactory.create(backupModule, driveBackupProviderProvider);
        // The constructor reference is the function the repository calls for content values, and
        // each call constructs a new BackupContentValues.
        Provider<app.backup2.BackupRepository<app.backup4.BackupInfo>> backupRepositoryProvider =
                di.BackupRepositoryFactory.create(backupModule, contextProvider, di.TrackBackupMapperFactory.create(backupModule), app.backup2.BackupContentValues::new);
        // The controller is scoped. It receives a second DriveBackupPermissionWriter provider
        // created here, a separate object from the one inside driveBackupPermissionProvider,
        // though both read the same shared preferences.
        this.backupControllerProvider = DoubleCheck.provider(di.BackupControllerFactory.create(backupModule, backupProviderProvider, backupRepositoryProvider,
                di.DriveBackupPermissionWriterFactory.create(storageModule, sharedPreferencesProvider), networkConnectionRepositoryProvider));
        // The controller API is not scoped, but it always wraps the one scoped backup controller.
        this.backupControllerApiProvider = di.BackupControllerApiFactory.create(backupModule, backupControllerProvider);
        // Scoped, so App, the feed and the daily playlist all hold this same manager.
        this.driveBackupManagerProvider = DoubleCheck.provider(() -> {
            app.actions.DriveBackupManager driveBackupManager = di.DriveBackupManagerFactory.provideDriveBackupManager(storageModule, driveBackupPermissionProvider.get());
            // The controller API reaches the manager as a Lazy, which calls
            // backupControllerApiProvider.get() only on its own first get() and then keeps that
            // result.
            app.actions.RepositoryBinder.bindItems(driveBackupManager, DoubleCheck.lazy(backupControllerApiProvider));
            return driveBackupManager;
        });
        // analyticsLoggerProvider() returns a new provider object each time it is called, and each
        // of those reads App's logger at the moment get() runs.
        this.lyricsRepositoryProvider = app.modules.LyricsRepositoryFactory.create(serviceModule, contentResolverProvider, analyticsLoggerProvider(), contextProvider);
        this.playlistTrackStoreProvider = app.modules.PlaylistTrackStoreFactory.create(serviceModule, contentResolverProvider, trackDatabaseProvider, lyricsRepositoryProvider);
        // Scoped. Besides the playlist store, it reads the backup manager, the track score rule,
        // the billing repository and the music source. injectApp casts this object to
        // PlaylistTrackAdder.
        this.trackFavoriteRepositoryProvider = DoubleCheck.provider(app.modules.TrackFavoriteRepositoryFactory.create(serviceModule, playlistTrackStoreProvider, driveBackupManagerProvider, trackScoreRuleProvider, analyticsLoggerProvider(), billingRepositoryProvider, contextProvider, musicSourceProvider));
        // Not scoped; it connects the service connection, the permission check and the player
        // analytics.
        this.playingTracklistUpdaterProvider = app.di3.PlayingTracklistUpdaterFactory.create(controllerModule, musicServiceConnectionProvider, permissionCheckProvider, playerAnalyticsProvider);
        // The geo API provider is created inline and kept nowhere else, so only this scoped user
        // geo source uses it.
        this.userGeoSourceProvider = DoubleCheck.provider(app.di3.UserGeoDataSourceFactory.create(dataModule, app.di3.GeoApiFactory.create(dataModule), tokenDataSourceProvider));
        // Despite the factory's name, this builds the BillingPresenter from the billing
        // repository, the user geo source and the network state. It is not scoped.
        this.billingPresenterProvider = app.di3.MediaScannerFactory.create(servicesModule, billingRepositoryProvider, userGeoSourceProvider, networkConnectionRepositoryProvider);
        // The play history chain is scoped all the way: DAO over the database, data source over
        // the DAO and the music source, then the repository. getPlayHistoryRepository and
        // playHistoryInteractor both return this same repository.
        this.playHistoryDaoProvider = DoubleCheck.provider(app.di3.PlayHistoryDaoFactory.create(dataModule, trackDatabaseProvider));
        this.playHistoryDataSourceProvider = DoubleCheck.provider(app.di3.PlayHistoryDataSourceFactory.create(dataModule, playHistoryDaoProvider, musicSourceProvider));
        this.playHistoryRepositoryProvider = DoubleCheck.provider(app.di3.PlayHistoryRepositoryFactory.create(dataModule, playHistoryDataSourceProvider));
        this.imageCacheProvider = app.di3.PlayHistoryStoreFactory.create(servicesModule, musicSourceProvider, playHistoryRepositoryProvider);
        // Not scoped, so getMusicPresenter gets no caching from this class.
        this.musicPresenterProvider = app.di3.MusicPresenterFactory.create(servicesModule, contextProvider, musicSourceProvider);

        // The account chain: the auth repository combines the token store, the user music API and
        // the clock. The account service adds the person info and the sync scheduler, and the sync
        // repository adds the network state. None of these is scoped.
        this.personInfoStoreProvider = app.di3.PersonInfoStoreFactory.create(appModule);
        this.syncSchedulerProvider = app.di3.SyncSchedulerFactory.create(appModule);
        this.userMusicApiProvider = provider.UserMusicApiFactory.create(userModule);
        this.clockProvider = provider.ClockFactory.create(userModule, contentResolverProvider);
        this.authRepositoryProvider = provider.AuthRepositoryFactory.create(userModule, tokenDataSourceProvider, userMusicApiProvider, clockProvider);
        this.accountServiceProvider = provider.AccountServiceFactory.create(userModule, authRepositoryProvider, tokenDataSourceProvider, personInfoStoreProvider, syncSchedulerProvider);
        this.syncRepositoryProvider = provider.SyncRepositoryFactory.create(userModule, accountServiceProvider, networkConnectionRepositoryProvider);
        // The session controller and the token provider serve only the person info screen's
        // presenter.
        this.sessionControllerProvider = app.authorization.di.SessionControllerFactory.create(authorizationModule, contextProvider);
        this.tokenProviderProvider = app.authorization.di.TokenProviderFactory.create(authorizationModule, syncRepositoryProvider);
        this.phoneApiProvider = app.di3.PhoneApiFactory.create(appModule);
        // The phone auth use case needs the phone API and the token store. The phone bind
        // interactor adds the person info store on top of it.
        this.authUseCaseProvider = provider.AuthUseCaseFactory.create(adapterModule, phoneApiProvider, tokenDataSourceProvider);
        this.phoneBindInteractorProvider = provider.PhoneBindInteractorFactory.create(adapterModule, personInfoStoreProvider, authUseCaseProvider);
        this.tokenRepositoryProvider = app.di3.TokenRepositoryFactory.create(appModule, tokenDataSourceProvider);

        // One Gson instance, shared by getJsonParser and the track event logger.
        this.gsonProvider = DoubleCheck.provider(com.google.gson.Gson::new);
        // The track stats events, sent in batches of 100 (the size Logger.resetBatchSize uses) to
        // the event log.
        this.trackEventLoggerProvider = DoubleCheck.provider(() -> {
            // The context is read once and reused for the event logger, the batch builder's
            // package name and the batch size.
            Context context = contextProvider.get();
            // The batch builder stamps each batch with the time repository, App's global id and
            // the package name, so the App behind appProvider must already answer getGlobalId when
            // this runs.
            app.eventlog.EventLogger eventLogger = new app.eventlog.EventLogger(context, new app.eventlog.HttpLogSender(App.EVENT_LOG_ENDPOINT),
                    new app.analytics.events.JsonEventBatchBuilder(timeRepositoryProvider.get(), appProvider.get().getGlobalId(), context.getPackageName()),
                    app.audio.io.AppPreferences.getAnalyticsBatchSize(context)); // the remote "analyticsBatchSize", read at start
            // The mapper turns track events into stats events using the time, the person info, the
            // network state and the billing repository. The Gson instance is the scoped one.
            return new app.analytics.events.TrackEventLogger(eventLogger,
                    new app.analytics.events.TrackEventToStatsEventMapper(timeRepositoryProvider.get(), personInfoStoreProvider.get(),
                            networkConnectionRepositoryProvider.get(), billingRepositoryProvider.get()),
                    gsonProvider.get());
        });
        // The media data sources: the scoped ExoPlayer DefaultDataSource.Factory over the context,
        // with the local data source built over that factory.
        this.dataSourceFactoryProvider = DoubleCheck.provider(app.di3.DataSourceFactoryFactory.create(dataSourceModule, contextProvider));
        this.localDataSourceProvider = DoubleCheck.provider(app.di3.LocalDataSourceFactory.create(dataSourceModule, dataSourceFactoryProvider));
        // DataSourceModule's createLocalDataSource supplies the XorDataSourceFactory.
        // checkNotNullFromProvides throws NullPointerException if it returns null.
        this.xorDataSourceFactoryProvider = DoubleCheck.provider(
                () -> Preconditions.checkNotNullFromProvides(dataSourceModule.createLocalDataSource(dataSourceFactoryProvider.get())));
        // The xor and local sources arrive as Lazy, so neither is built until the loader first
        // calls get() on it. The decryptor is fetched as soon as the loader is built.
        this.uriLoaderProvider = DoubleCheck.provider(() -> app.di3.UriLoaderFactory.create(dataSourceModule, dataSourceFactoryProvider.get(),
                DoubleCheck.lazy(xorDataSourceFactoryProvider), DoubleCheck.lazy(localDataSourceProvider), cipherDecryptorProvider.get()));

        // The ads of the main screen: one interstitial presenter (frequency-capped by the ad
        // preferences) and one banner/native loader, shared by the screen presenter and the
        // audio-ad presenter.
        this.interstitialPresenterProvider = DoubleCheck.provider(() -> {
            // Read once, so the config parser, the frequency cap and the presenter all use one
            // preferences object.
            app.ads4.ComprehensiveSettings adPreferences = adPreferencesProvider.get();
            app.ads4.StringTransformer configParser = di.providers.StringTransformerFactory.proxyProvideAdRepository(adModule, adPreferences);
            // The interstitials are spaced from the last ad shown, which the ad preferences record.
            app.resources.AdSchedule lastAdTime = adPreferences::getLastUpdate;
            // Built from the inside out: the ad cache feeds the remote ads, which also take the
            // config parser; that feeds the interstitial playback, which the frequency cap wraps
            // using the preferences, the current time and the last ad time.
            app.ads9.AdProvider adProvider = di.providers.FrequencyCappedAdProviderFactory.proxyProvideAdManagerWithDeps(adModule,
                    di.providers.InterstitialAdProviderFactory.proxyProvideAdPlayback(adModule,
                            di.providers.ProvideRemoteAdsFactory.proxyProvideRemoteAds(adModule, di.providers.ProvideAdCacheFactory.proxyProvideAdCache(admanModule), configParser)),
                    adPreferences, timeRepositoryProvider.get(), lastAdTime);
            return di.providers.AdPresenterFactory.proxyProvideAdManager(adModule, adProvider, adPreferences);
        });
        // The banner loader builds its own config parser from the preferences, a separate object
        // from the interstitial's.
        this.bannerAdLoaderProvider = DoubleCheck.provider(() -> {
            app.ads4.ComprehensiveSettings adPreferences = adPreferencesProvider.get();
            // The session tracker combines an ad controller over the native ad id provider, which
            // reads the resources, with the show counter from AdModule.
            app.feed3.ItemFeed.SeekableSession adTracker = di.providers.SeekableSessionFactory.provideSeekableSession(adModule,
                    di.providers.AdControllerFactory.provideAdController(admanModule, di.providers.NativeAdIdProviderFactory.provideNativeAdIdProvider(admanModule, resourcesProvider.get())),
                    di.providers.ShowCounterFactory.proxyProvideAdConfig(adModule));
            // The loader combines the banner built from the ad meta map and the config parser with
            // the session tracker and the preferences.
            return di.providers.ProvideAdLoaderFactory.provideAdLoader(adModule,
                    di.providers.AdBannerFactory.provideAdBanner(adModule, di.providers.BannerAdProviderListFactory.provideBannerAdProviderList(adModule,
                            di.providers.ProvideAdMetaMapFactory.provideAdMetaMap(admanModule, adPreferences),
                            di.providers.StringTransformerFactory.proxyProvideAdRepository(adModule, adPreferences))),
                    adTracker, adPreferences);
        });
    }

    /** The app's analytics logger, which App builds before the graph. */
    private Provider<app.analytics.AnalyticsLogger> analyticsLoggerProvider() {
        // A new lambda is built on each call and reads App only when get() runs. Callers made
        // before App holds its logger would receive whatever getAnalyticsLogger returns at that
        // moment.
        return () -> appProvider.get().getAnalyticsLogger();
    }

    /**
     * Members that providers read back from App (trackConstraintHelper, backupManager, mainScreen)
     * are set before the members whose providers read them.
     */
    @Override
    public void injectApp(App app) {
        // The app's one foreground tracker follows the activities from the start, so the track
        // rules and the ad presenter know whether a screen is in front.
        app.registerActivityLifecycleCallbacks(foregroundTrackerProvider.get());
        // Each get() below that reaches a scoped provider for the first time builds that object
        // here, so this method is where most of the app-wide objects are first created.
        com.app.App_MembersInjector.injectTokenDataSource(app, tokenDataSourceProvider.get());
        com.app.App_MembersInjector.injectNetworkConnectionRepository(app, networkConnectionRepositoryProvider.get());
        com.app.App_MembersInjector.injectSqLiteHelper(app, trackDatabaseProvider.get());
        // The first get() runs the event-logger lambda, which builds the logger, its sender and
        // its mapper.
        com.app.App_MembersInjector.injectStatsClient(app, trackEventLoggerProvider.get());
        com.app.App_MembersInjector.injectBillingRepository(app, billingRepositoryProvider.get());
        // The track score rule is first built here, along with every rule provider it combines.
        com.app.App_MembersInjector.injectTrackConstraintHelper(app, trackScoreRuleProvider.get());
        // Getting the manager builds it and binds it to the Lazy controller API; the backup
        // controller itself waits until that Lazy is first used.
        com.app.App_MembersInjector.injectDriveBackupManager(app, driveBackupManagerProvider.get());
        com.app.App_MembersInjector.injectMainScreen(app, mainScreenProvider.get());
        com.app.App_MembersInjector.injectDefaultTrackItemClickListener(app, clickTrackControllerProvider.get());
        // The cast requires the scoped favourites repository to implement PlaylistTrackAdder, or
        // injectApp throws ClassCastException.
        com.app.App_MembersInjector.injectMusicProvider(app, (app.playlist.PlaylistTrackAdder) trackFavoriteRepositoryProvider.get());
        com.app.App_MembersInjector.injectPushTokenRepository(app, fcmTokenSenderProvider.get());
        com.app.App_MembersInjector.injectRemoteConfig(app, configSourceProvider.get());
        com.app.App_MembersInjector.injectPerformanceMonitoringSettings(app, performanceSettingsProvider.get());
        com.app.App_MembersInjector.injectPerformanceMonitoringService(app, performanceCounterProvider.get());
        // Not taken from a provider: each injectApp call creates a new install info over the
        // application context.
        com.app.App_MembersInjector.injectInstallTimeProvider(app, new app.resources.PackageInstallInfo(contextProvider.get()));
        com.app.App_MembersInjector.injectConnectionQualityMonitoringSettings(app, connectionQualitySettingsProvider.get());
        // The same unscoped ad preferences binding also serves App as its connection quality ad
        // config.
        com.app.App_MembersInjector.injectConnectionQualityMonitoringAdConfig(app, adPreferencesProvider.get());
        com.app.App_MembersInjector.injectCacheProvider(app, cellularSettingsProvider.get());
        com.app.App_MembersInjector.injectSolnotoProvider(app, updateSettingsProvider.get());
        com.app.App_MembersInjector.injectNetworkProvider(app, explicitAdCallbackProvider.get());
        com.app.App_MembersInjector.injectPossessorsConstraintsReadableRepository(app, possessorsListStoreProvider.get());
        com.app.App_MembersInjector.injectNetworkStateMonitor(app, networkStateDispatcherProvider.get());
    }

    /**
     * Every getRepository call returns the one scoped billing repository. DownloadComponentImpl
     * reaches the repository through this method.
     */
    @Override
    public app.domain.repository.Repository getRepository() {
        return billingRepositoryProvider.get();
    }

    @Override
    public app.playback2.MusicServiceConnection getMusicServiceConnection() {
        return musicServiceConnectionProvider.get();
    }

    @Override
    public PlaybackTracker getPlaybackTracker() {
        return playbackTrackerProvider.get();
    }

    @Override
    public app.player.clicktrack.ClickTrackController getClickTrackController() {
        return clickTrackControllerProvider.get();
    }

    @Override
    public app.actions.DriveBackupManager getDriveBackupManager() {
        return driveBackupManagerProvider.get();
    }

    @Override
    public app.playback3.PlayingTracklistUpdater getTracklistUpdatePlayer() {
        return playingTracklistUpdaterProvider.get();
    }

    @Override
    public app.billing.BillingPresenter getBillingPresenter() {
        return billingPresenterProvider.get();
    }

    @Override
    public app.playhistory.PlayHistoryRepository getPlayHistoryRepository() {
        return playHistoryRepositoryProvider.get();
    }

    @Override
    public app.ui.base.PlayHistoryStore getImageCache() {
        return imageCacheProvider.get();
    }

    @Override
    public app.mymusic.MusicPresenter getMusicPresenter() {
        return musicPresenterProvider.get();
    }

    /**
     * No provider and no scope: each call asks PlayerModule's companion for a new notification
     * factory over the application context.
     */
    @Override
    public app.media.NotificationFactory getNotificationFactory() {
        return app.di3.PlayerModule.Companion.createNotificationFactory(contextProvider.get());
    }

    /**
     * The setters run in this order on each call. The explicit-content setter is built over the
     * same scoped permission preference that the permission check reads.
     */
    @Override
    public void injectSettingsActivity(com.app.ui.activity.SettingsActivity target) {
        target.setEventLogger(analyticsLoggerProvider().get());
        target.setAuthKeeper(tokenRepositoryProvider.get());
        target.setUpdateAppSettings(updateSettingsProvider.get());
        target.setExplicitConstraintSettings(app.di3.PermissionSetterFactory.provideQuery(helperModule, permissionPreferenceProvider.get()));
    }

    /** The playlists tab's child graph over its ProviderModule. */
    @Override
    public app.modules.ComponentInjector createComponentInjector(app.modules.ProviderModule providerModule) {
        // The lambda does all its work when it is invoked, so each fragment it injects gets its
        // own track query, search source and drag delegate.
        return fragment -> {
            Resources resources = resourcesProvider.get();
            app.db.tasks.TrackQuery source = app.modules.TrackQueryFactory.provideTrackQuery(providerModule, contentResolverProvider.get(), resources);
            app.playlist.TrackSearchSource searchSource = app.modules.TrackSearchSourceFactory.provideTrackSearchSource(providerModule, source, trackScoreRuleProvider.get());
            fragment.setDragDelegate(app.modules.DragDelegateFactory.provideDragDelegate(providerModule, searchSource, resources));
            // The scoped track score rule serves here both as the search source's rule and as the
            // fragment's download helper.
            fragment.setTrackDownloadHelper(trackScoreRuleProvider.get());
            fragment.setTrackItemClickListener(clickTrackControllerProvider.get());
        };
    }

    /** The reject dialog's child graph over its TrackModule, which carries the dialog's arguments. */
    @Override
    public app.injection.ResultListener createTrackComponent(app.injection.TrackModule trackModule) {
        // Each injection builds a new constraint source, track source and presenter from this
        // TrackModule. The music API comes straight from AppModule, with no provider in between.
        return fragment -> {
            Resources resources = resourcesProvider.get();
            app.track.loader.TrackConstraintSource constraintSource = app.injection.TrackConstraintSourceFactory.create(trackModule,
                    app.di3.MusicApiFactory.provideMusicApi(appModule), tokenDataSourceProvider.get(), resources, contextProvider.get());
            app.tracks2.TrackSource trackSource = app.injection.TrackSourceFactory.create(trackModule, constraintSource,
                    networkConnectionRepositoryProvider.get(), app.injection.TrackCacheFactory.create(trackModule));
            fragment.setPresenter(new app.constraint.dialog.ConstraintsPresenter(trackSource, app.injection.TextProviderFactory.create(trackModule, resources)));
        };
    }

    /** Injects the sign-up form (name and password). */
    @Override
    public app.injection2.ViewInjector getViewInjector() {
        // Each getViewInjector call returns a new injector with its own RepositoryModule, and each
        // inject call builds a new validator and presenter.
        return new app.injection2.ViewInjector() {
            private final app.injection2.RepositoryModule repositoryModule = new app.injection2.RepositoryModule();

            @Override
            public void inject(app.registration.credentials.NameAndPasswordFragment fragment) {
                // The validator combines a local email validator with an auth repository over the
                // music API and the token store.
                app.validation.InputValidator validator = app.injection2.InputValidatorFactory.provideInputValidator(repositoryModule,
                        app.injection2.RepositoryEmailValidatorFactory.provideEmailValidator(repositoryModule),
                        app.injection2.AuthRepositoryFactory.provideAuthRepository(repositoryModule, app.di3.MusicApiFactory.provideMusicApi(appModule), tokenDataSourceProvider.get()));
                fragment.setPresenter(app.injection2.RegistrationFormPresenterFactory.provideRegistrationFormPresenter(repositoryModule, analyticsLoggerProvider().get(), validator));
                fragment.setUpdateAppSettings(updateSettingsProvider.get());
            }
        };
    }

    @Override
    public app.ads6.AdGate getAdGate() {
        // A new gate on each call, over the current ad preferences and the context.
        return new app.ads6.AdGate(adPreferencesProvider.get(), contextProvider.get());
    }

    @Override
    public app.playback2.PlayerController getPlayerController() {
        // Built by DataModule on each call, so every caller gets a separate player controller over
        // the scoped music source.
        return dataModule.createPlayerController(contextProvider.get(), musicSourceProvider.get());
    }

    @Override
    public TrackDatabase getDatabase() {
        return trackDatabaseProvider.get();
    }

    @Override
    public PlayerAnalytics getPlayerAnalytics() {
        return playerAnalyticsProvider.get();
    }

    @Override
    public MusicSource getMusicSource() {
        return musicSourceProvider.get();
    }

    @Override
    public RepeatController getRepeatController() {
        return repeatControllerProvider.get();
    }

    @Override
    public TrackRepository getTrackRepository() {
        return trackRepositoryProvider.get();
    }

    @Override
    public TrackDecoder getTrackDecoder() {
        return trackDecoderProvider.get();
    }

    @Override
    public TrackInteractor getTrackInteractor() {
        return trackInteractorProvider.get();
    }

    @Override
    public app.authorization.di.PersonInfoInjector getPersonInfoInjector() {
        // The presenter is rebuilt on each inject from the session controller and the token
        // provider, neither of which is scoped.
        return new app.authorization.di.PersonInfoInjector() {
            @Override
            public void inject(com.app.authorization.personinfo.ui.PersonInfoActivity activity) {
                activity.setPresenter(app.authorization.di.PersonInfoPresenterFactory.providePresenter(authorizationModule, sessionControllerProvider.get(), tokenProviderProvider.get()));
            }
        };
    }

    @Override
    public provider.AuthorizationInjector getAuthorizationInjector() {
        // The activity receives two analytics loggers, one per analyticsLoggerProvider() call;
        // each reads App's logger at the moment it is requested.
        return new provider.AuthorizationInjector() {
            @Override
            public void inject(com.app.authorization.ui.AuthorizationActivity activity) {
                activity.setAnalytics(analyticsLoggerProvider().get());
                activity.setPresenter(provider.AuthorizationPresenterViewFactory.provide(userModule, analyticsLoggerProvider().get(), syncRepositoryProvider.get()));
            }
        };
    }

    @Override
    public provider.PhoneNumberBindingInjector getPhoneNumberBindingInjector() {
        return new provider.PhoneNumberBindingInjector() {
            @Override
            public void inject(com.app.authorization.ui.PhoneNumberBindingActivity activity) {
                // The interactor is not scoped, so this graph does not keep it after the inject
                // call.
                activity.setBindPhoneUseCase(phoneBindInteractorProvider.get());
            }
        };
    }

    @Override
    public app.billing.offer.BillingOfferDialogInjector getBillingOfferDialogInjector() {
        // Each injector holds its own SubscriptionModule. The resources are read once and passed
        // both to the offer resources and to the binding.
        return new app.billing.offer.BillingOfferDialogInjector() {
            private final app.billing.offer.SubscriptionModule subscriptionModule = new app.billing.offer.SubscriptionModule();

            @Override
            public void inject(com.app.billing.ui.offerdialog.BillingOfferDialogActivity target) {
                Resources resources = resourcesProvider.get();
                target.setLogger(analyticsLoggerProvider().get());
                target.setPresenter(app.billing.offer.OfferBindingFactory.provide(subscriptionModule,
                        app.billing.offer.OfferResourcesFactory.provide(subscriptionModule, resources), resources));
            }
        };
    }

    /** Injects the news feed screen. */
    @Override
    public injection.EventListener getEventListener() {
        return new injection.EventListener() {
            private final injection.InjectionModule injectionModule = new injection.InjectionModule();

            @Override
            public void onEvent(app.feed.ui.FeedFragment view) {
                // These providers are locals, so each injected feed fragment gets its own data
                // source and interactor chain.
                Provider<app.feed.repository.FeedElementDataSource> dataSourceProvider = injection.FeedElementDataSourceFactory.create(injectionModule, tokenDataSourceProvider);
                Provider<app.feed4.FeedElementInteractor> interactorProvider = injection.FeedElementInteractorFactory.create(injectionModule, contextProvider, dataSourceProvider);
                view.setBackupManager(driveBackupManagerProvider.get());
                view.setEventLogger(analyticsLoggerProvider().get());
                view.setMusicServiceConnection(musicServiceConnectionProvider.get());
                // The presenter factory receives the network and App providers themselves, and
                // get() is called once per injection.
                view.setPresenter(injection.PlaybackControllerFactory.create(injectionModule, interactorProvider, networkConnectionRepositoryProvider, appProvider).get());
                view.setTokenDataSource(tokenDataSourceProvider.get());
                view.setTrackConstraintHelper(trackScoreRuleProvider.get());
                view.setTrackItemClickListener(clickTrackControllerProvider.get());
                view.setUpdateSettings(updateSettingsProvider.get());
            }
        };
    }

    /** Injects the daily playlist screen. */
    @Override
    public app.di.playlist.ResultConsumer getResultConsumer() {
        return new app.di.playlist.ResultConsumer() {
            private final app.di.playlist.PlaylistModule playlistModule = new app.di.playlist.PlaylistModule();

            // Each injection builds its own chain over a local music API: the cached repository,
            // then the session repository with the time and network state, then the DorveLio
            // provider with the permission check, then the presenter.
            @Override
            public void onResult(app.callator.DorveLioFragment provider) {
                Provider<app.network.MusicApi> musicApiProvider = app.di.playlist.PlaylistMusicApiFactory.create(playlistModule);
                Provider<app.dorvelio.ResultSource> cachedProvider = app.di.playlist.CachedRepositoryProvider.create(playlistModule, musicApiProvider, tokenDataSourceProvider, contextProvider);
                Provider<app.dorvelio.ResultSource> sessionProvider = app.di.playlist.SessionRepositoryProvider.create(playlistModule, cachedProvider, timeRepositoryProvider, networkConnectionRepositoryProvider);
                Provider<app.playlist.daily.DorveLioProvider> trackCacheProvider = app.di.playlist.DorveLioProviderFactory.create(playlistModule, permissionCheckProvider, sessionProvider);
                // setBackupManagerInstance and setBackupManager below both receive the same scoped
                // backup manager.
                provider.setBackupManagerInstance(driveBackupManagerProvider.get());
                provider.setTrackConstraintHelper(trackScoreRuleProvider.get());
                provider.setSettings(updateSettingsProvider.get());
                provider.setPresenter(app.di.playlist.PlaylistPresenterFactory.create(playlistModule, trackCacheProvider, networkConnectionRepositoryProvider, musicServiceConnectionProvider).get());
                provider.setEventLogger(analyticsLoggerProvider().get());
                provider.setBackupManager(driveBackupManagerProvider.get());
                provider.setTrackItemClickListener(clickTrackControllerProvider.get());
            }
        };
    }

    @Override
    public PlayerComponent getPlayerViewInjector() {
        // Each call creates a new injector with its own player module and lyrics interactor
        // provider.
        return new PlayerViewInjectorImpl();
    }

    @Override
    public BackupSettingsComponent backupSettingsComponent() {
        // Each invocation asks the router to open the device dialog and the restore dialog. The
        // connection callbacks use the scoped Drive provider, and the action listener receives the
        // backup controller as a Lazy.
        return activity -> {
            app.backup.ui.BackupSettingRouter.openDeviceDialog(activity,
                    di.ConnectionCallbacksFactory.provideConnectionCallbacks(backupLoaderModule, driveBackupProviderProvider.get()));
            app.backup.ui.BackupSettingRouter.openRestoreDialog(activity,
                    di.ActionListenerFactory.provideActionListener(backupLoaderModule, DoubleCheck.lazy(backupControllerProvider), contextProvider.get(), analyticsLoggerProvider().get()));
        };
    }

    /**
     * The support presenter outlives the screen while a send runs: the one support cache keeps it
     * until the send ends.
     */
    @Override
    public TechSupportComponent techSupportComponent() {
        return activity -> {
            // The repository is rebuilt on every injection, but getOrCreate builds a presenter
            // from it only when the cache holds none.
            support.SupportRepository repository = new support.SupportRepositoryImpl(
                    new app.settings.PrefsUserEmailStore(sharedPreferencesProvider.get()),
                    app.di3.MusicApiFactory.provideMusicApi(appModule), tokenDataSourceProvider.get(),
                    analyticsLoggerProvider().get(), contextProvider.get());
            // getOrCreate may throw a checked exception. Any exception is rethrown wrapped in
            // IllegalStateException, so the activity's caller sees it as unchecked.
            try {
                activity.setPresenter(supportCache.getOrCreate(() -> new techsupport.TechSupportPresenter(repository, supportCache)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    /** The e-mail sign-up form's presenter: the local check of the address, then the server's. */
    @Override
    public app.injection2.ComponentInjector emailRegistrationComponent() {
        // Each call returns an injector with its own ExtensionModule. The interactor combines a
        // local email check with a data source over the phone API and the token store.
        return new app.injection2.ComponentInjector() {
            private final app.injection2.ExtensionModule extensionModule = new app.injection2.ExtensionModule();

            @Override
            public void inject(app.registration.credentials.RegistrationByEmailFragment fragment) {
                fragment.setPresenter(app.injection2.EmailConfirmationPresenterFactory.providePresenter(extensionModule,
                        app.injection2.EmailInteractorFactory.provideInteractor(extensionModule,
                                app.injection2.ExtensionEmailValidatorFactory.provideEmailValidator(extensionModule),
                                app.injection2.EmailValidatorDatasourceFactory.provideEmailValidatorDatasource(extensionModule, phoneApiProvider.get(), tokenDataSourceProvider.get())),
                        networkConnectionRepositoryProvider.get()));
            }
        };
    }

    @Override
    public SimilarTracksComponent getSimiliarTracksComponent() {
        // A new presenter and repository are built on every injection; the music API comes
        // straight from AppModule.
        return activity -> activity.setPresenter(new similar.SimilarTracksPresenter(
                new repository.SimilarTracksRepository(app.di3.MusicApiFactory.provideMusicApi(appModule), tokenDataSourceProvider.get()),
                analyticsLoggerProvider().get()));
    }

    @Override
    public app.playhistory.PlayHistoryDataSource getPlayHistoryDataSource() {
        return playHistoryDataSourceProvider.get();
    }

    @Override
    public app.popup.PopupMenuNotifier getPopupMenuNotifier() {
        return popupMenuNotifier;
    }

    @Override
    public app.playhistory.PlayHistoryRepository playHistoryInteractor() {
        return playHistoryRepositoryProvider.get();
    }

    @Override
    public navigation.Router getNavigator() {
        // A new navigator over the application context on each call.
        return new navigation.IntentNavigator(contextProvider.get());
    }

    @Override
    public SharedPreferences getPreferences() {
        return sharedPreferencesProvider.get();
    }

    @Override
    public com.google.gson.Gson getJsonParser() {
        return gsonProvider.get();
    }

    @Override
    public app.network.MusicApi getMusicRequest() {
        // The music API comes straight from AppModule on every call, with no provider or scope, as
        // in the inject methods that use it.
        return app.di3.MusicApiFactory.provideMusicApi(appModule);
    }

    @Override
    public loader.UriLoader<android.net.Uri> getUriLoader() {
        // The scoped uri loader, which PlayerViewInjectorImpl also returns.
        return uriLoaderProvider.get();
    }

    /** Hands the main screen's ad presenter its banner/native loader and its interstitial presenter. */
    @Override
    public app.ad.instream.InstreamListener getInstreamListener() {
        // Binds the two scoped ad objects, so every ad presenter passed in shares the same banner
        // loader and interstitial presenter.
        return adPresenter -> {
            app.ad.presenter.PresenterBridge.bindView(adPresenter, bannerAdLoaderProvider.get());
            app.ad.presenter.PresenterBridge.bindListener(adPresenter, interstitialPresenterProvider.get());
        };
    }

    /** The playback service's ad presenter (audio ads between tracks, interstitials). */
    @Override
    public app.ad.presenter.MainPresenter getMainPresenter() {
        // A new presenter on each call. It receives the scoped handler cast to ScreenView, the
        // scoped interstitial presenter and the foreground tracker, plus a new AudioAdPreferences
        // wrapping the ad preferences.
        return app.ad.presenter.CommonAdPresenterFactory.newInstance((app.ads7.ScreenView) playerButtonHandlerProvider.get(),
                interstitialPresenterProvider.get(), musicServiceConnectionProvider.get(),
                new ads.AudioAdPreferences(adPreferencesProvider.get()), billingRepositoryProvider.get(),
                foregroundTrackerProvider.get(), contextProvider.get());
    }

    /** Gives the audio-ad dialog its presenter, which keeps back presses from ending the ad. */
    @Override
    public app.ad.instream.DialogListener getDialogListener() {
        // The handler is cast to ScreenView, as in getMainPresenter, so it must implement that
        // type.
        return dialogActivity -> app.ad.binding.AdmanDialogBinder.bind(dialogActivity,
                app.ad.presenter.AudioAdBackHandlerFactory.createPresenter((app.ads7.ScreenView) playerButtonHandlerProvider.get()));
    }

    /**
     * The phone sign-up screen has no injected members (its steps build their presenters), so
     * there is nothing to fill, as in the injector Dagger gives such a class.
     */
    @Override
    public app.registration.phone.PhoneSignUpInjector getPhoneSignUpInjector() {
        return activity -> {
        };
    }

    /** As getPhoneSignUpInjector: the phone sign-in screen has no injected members. */
    @Override
    public app.phoneauth.PhoneAuthListener getPhoneAuthListener() {
        return activity -> {
        };
    }

    /**
     * MainActivity has no injected members: it reads its collaborators from the App and the graph
     * itself (ZNPlayerFragmentActivity.initDependencies, MainActivity.initViews).
     */
    @Override
    public void injectMainActivity(com.app.ui.activity.MainActivity target) {
    }

    @Override
    public DownloadComponent createFeedComponent(MediaProviderModule mediaProviderModule) {
        return new DownloadComponentImpl(mediaProviderModule);
    }

    /**
     * Each setter rejects null with NullPointerException through checkNotNull. Calling a setter
     * twice keeps the last value.
     */
    public static final class Builder {
        private AppModule appModule;
        private HelperModule helperModule;
        private DataModule dataModule;
        private NetworkModule networkModule;
        private ServicesModule servicesModule;
        private CipherModule cipherModule;
        private EncryptionModule encryptionModule;
        private EventDispatcherModule eventDispatcherModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder helperModule(HelperModule helperModule) {
            this.helperModule = Preconditions.checkNotNull(helperModule);
            return this;
        }

        public Builder dataModule(DataModule dataModule) {
            this.dataModule = Preconditions.checkNotNull(dataModule);
            return this;
        }

        public Builder networkModule(NetworkModule networkModule) {
            this.networkModule = Preconditions.checkNotNull(networkModule);
            return this;
        }

        public Builder servicesModule(ServicesModule servicesModule) {
            this.servicesModule = Preconditions.checkNotNull(servicesModule);
            return this;
        }

        public Builder cipherModule(CipherModule cipherModule) {
            this.cipherModule = Preconditions.checkNotNull(cipherModule);
            return this;
        }

        public Builder encryptionModule(EncryptionModule encryptionModule) {
            this.encryptionModule = Preconditions.checkNotNull(encryptionModule);
            return this;
        }

        public Builder eventDispatcherModule(EventDispatcherModule eventDispatcherModule) {
            this.eventDispatcherModule = Preconditions.checkNotNull(eventDispatcherModule);
            return this;
        }

        /** AppModule is required; the modules without state are created when not given. */
        public AppComponent build() {
            // Throws IllegalStateException if appModule was never set, before any default is
            // created.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            // The defaults are stored in the builder's own fields, so a second build on the same
            // builder reuses these module instances.
            if (helperModule == null) {
                helperModule = new HelperModule();
            }
            if (dataModule == null) {
                dataModule = new DataModule();
            }
            if (networkModule == null) {
                networkModule = new NetworkModule();
            }
            if (servicesModule == null) {
                servicesModule = new ServicesModule();
            }
            if (cipherModule == null) {
                cipherModule = new CipherModule();
            }
            if (encryptionModule == null) {
                encryptionModule = new EncryptionModule();
            }
            if (eventDispatcherModule == null) {
                eventDispatcherModule = new EventDispatcherModule();
            }
            // A new component on each call; components built from the same builder share module
            // instances but not scoped objects.
            return new DaggerAppComponent(this);
        }
    }

    /** Injects the full player screen and the mini player over the lyrics/player module. */
    private final class PlayerViewInjectorImpl implements PlayerComponent {
        /**
         * Created with this injector, so each getPlayerViewInjector call has its own player
         * module.
         */
        private final app.di6.AppModule playerModule = new app.di6.AppModule();
        /**
         * The lambda reads the parent's provider on each get(), exposing the click track
         * controller as a TrackItemClickListener.
         */
        private final Provider<app.player.clicktrack.TrackItemClickListener> trackItemClickListenerProvider =
                () -> clickTrackControllerProvider.get();
        /**
         * The lyrics interactor combines the context and the parent's lyrics repository; it is
         * rebuilt each time its provider is asked.
         */
        private final Provider<app.lyrics.LyricsInteractorImpl> lyricsInteractorProvider =
                app.di6.LyricsInteractorImplFactory.create(playerModule, contextProvider, lyricsRepositoryProvider);

        @Override
        public void injectPlayerActivity(com.app.ui.activity.PlayerActivity activity) {
            // Each inject asks these factories for a new lyrics presenter and a new player
            // presenter. The player presenter reads the service connection, the click listener,
            // the score rule, favourites and repeat providers.
            activity.setLyricsPresenter(app.di6.LyricsPresenterFactory.create(playerModule, lyricsInteractorProvider).get());
            activity.setPlayerPresenter(app.di6.MusicPlayerFactory.create(playerModule, contextProvider, musicServiceConnectionProvider,
                    trackItemClickListenerProvider, trackScoreRuleProvider, trackFavoriteRepositoryProvider, repeatControllerProvider).get());
        }

        @Override
        public loader.UriLoader<android.net.Uri> dataSourceFactoryProvider() {
            return uriLoaderProvider.get();
        }

        @Override
        public app.playback2.MusicServiceConnection playbackManager() {
            return musicServiceConnectionProvider.get();
        }

        @Override
        public void injectMiniPlayer(net.solnoto.mobile.ui.player.MiniPlayerView miniPlayerView) {
            // The mini player gets a new presenter over the same service connection and click
            // listener as the full player.
            miniPlayerView.setPresenter(app.di6.MiniPlayerPresenterFactory.create(playerModule, contextProvider, trackItemClickListenerProvider,
                    musicServiceConnectionProvider).get());
        }
    }

    /** The download child graph: the parent's bindings plus those of its MediaProviderModule. */
    private final class DownloadComponentImpl implements DownloadComponent {
        /**
         * Built once per child graph in the constructor. They are plain factory providers with no
         * DoubleCheck.
         */
        private final Provider<app.download.storage.FileCreator> fileCreatorProvider;
        private final Provider<app.network.MusicApi> musicApiProvider;
        private final Provider<app.tracks.TrackLoader<com.app.Track>> trackLoaderProvider;
        private final Provider<app.filter.PriorityScorer<com.app.constraints.ConstraintRules>> constraintsProvider;
        private final Provider<app.download.storage.ThrowingFunction<app.download.StreamCopier.TransformingOutputStream, androidx.documentfile.provider.DocumentFile>> streamWriterProvider;

        /**
         * The stream writer encrypts through a cipher built over the parent's string cipher and
         * writes through the content resolver. The track loader takes the parent's token store and
         * context.
         */
        private DownloadComponentImpl(MediaProviderModule module) {
            // the file is written through the encrypting stream cipher (CipherModule), into the resolver's document
            this.streamWriterProvider = app.di2.DatabaseCacheProvider.create(module,
                    app.di3.OutputStreamFactory.create(cipherModule, app.di3.CipherEncryptorFactory.create(cipherModule, stringCipherProvider)),
                    contentResolverProvider);
            this.fileCreatorProvider = FileCreatorFactory.create(module);
            this.musicApiProvider = MediaProviderMusicApiFactory.create(module);
            this.trackLoaderProvider = TrackLoaderFactory.create(module, musicApiProvider, tokenDataSourceProvider, contextProvider);
            // The method reference calls getRepository on each get(), so the constraints always
            // read the parent's scoped billing repository.
            this.constraintsProvider = ConstraintRulesProvider.create(module, DaggerAppComponent.this::getRepository);
        }

        @Override
        public void inject(DownloadService service) {
            // Each inject wraps the file creator and the stream writer in new Lazy objects, so
            // they are built only when the service first asks for them.
            service.setDownloaderProvider(DoubleCheck.lazy(fileCreatorProvider));
            service.setQueueProvider(DoubleCheck.lazy(streamWriterProvider));
            // The constraints and the track loader, by contrast, are built as soon as inject runs.
            service.setConstraintsProvider(constraintsProvider.get());
            service.setTrackSource(trackLoaderProvider.get());
        }

        @Override
        public app.domain.repository.Repository repository() {
            // Delegates to the parent, so the download graph and the app share one billing
            // repository.
            return getRepository();
        }
    }
}
