/*
 * Writes dependencies into an App instance, one field per static method: each of the 22 methods
 * assigns its second argument to the App field of the same name and does nothing else. The class
 * keeps no state, so the methods can run in any order, and since each writes a different field
 * none undoes another. Writing the fields from another class needs them to be visible within
 * com.app.
 */
package com.app;

/**
 * Sets the injected members of App, in the form the Dagger compiler gives a MembersInjector: the
 * graph calls one static method per member.
 */
public final class App_MembersInjector {
    /**
     * The private constructor leaves only the static methods to use; nothing in this class creates
     * an instance.
     */
    private App_MembersInjector() {
    }

    /**
     * No argument is checked: a null is stored in the field as given, and a second call replaces
     * the value of the first.
     */
    public static void injectTokenDataSource(App instance, token.TokenDataSource tokenDataSource) {
        instance.tokenDataSource = tokenDataSource;
    }

    public static void injectNetworkConnectionRepository(App instance, app.audio.io.NetworkConnectionRepository networkConnectionRepository) {
        instance.networkConnectionRepository = networkConnectionRepository;
    }

    /**
     * The field is set by its name, not its type: sqLiteHelper receives a TrackDatabase here.
     */
    public static void injectSqLiteHelper(App instance, app.audio.io.TrackDatabase sqLiteHelper) {
        instance.sqLiteHelper = sqLiteHelper;
    }

    public static void injectStatsClient(App instance, app.analytics.events.TrackEventLogger statsClient) {
        instance.statsClient = statsClient;
    }

    public static void injectTrackConstraintHelper(App instance, app.filter.TrackScoreRule trackConstraintHelper) {
        instance.trackConstraintHelper = trackConstraintHelper;
    }

    public static void injectDriveBackupManager(App instance, app.actions.DriveBackupManager driveBackupManager) {
        instance.driveBackupManager = driveBackupManager;
    }

    public static void injectMainScreen(App instance, app.ad.presenter.MainScreen mainScreen) {
        instance.mainScreen = mainScreen;
    }

    public static void injectDefaultTrackItemClickListener(App instance, app.player.clicktrack.TrackItemClickListener defaultTrackItemClickListener) {
        instance.defaultTrackItemClickListener = defaultTrackItemClickListener;
    }

    /**
     * musicProvider receives a PlaylistTrackAdder and networkProvider (below) an
     * ExplicitAdCallback; set each by its name, whatever the name suggests.
     */
    public static void injectMusicProvider(App instance, app.playlist.PlaylistTrackAdder musicProvider) {
        instance.musicProvider = musicProvider;
    }

    public static void injectPushTokenRepository(App instance, app.fcm.FcmTokenSender pushTokenRepository) {
        instance.pushTokenRepository = pushTokenRepository;
    }

    public static void injectRemoteConfig(App instance, app.config2.ConfigSource remoteConfig) {
        instance.remoteConfig = remoteConfig;
    }

    public static void injectPerformanceMonitoringSettings(App instance, app.performance.PerformanceSettings performanceMonitoringSettings) {
        instance.performanceMonitoringSettings = performanceMonitoringSettings;
    }

    public static void injectPerformanceMonitoringService(App instance, performance.PerformanceMonitoringService performanceMonitoringService) {
        instance.performanceMonitoringService = performanceMonitoringService;
    }

    public static void injectConnectionQualityMonitoringSettings(App instance, app.prefs.Switchable connectionQualityMonitoringSettings) {
        instance.connectionQualityMonitoringSettings = connectionQualityMonitoringSettings;
    }

    public static void injectConnectionQualityMonitoringAdConfig(App instance, app.ads4.ComprehensiveSettings connectionQualityMonitoringAdConfig) {
        instance.connectionQualityMonitoringAdConfig = connectionQualityMonitoringAdConfig;
    }

    /**
     * Likewise cacheProvider receives a CellularSettings and solnotoProvider an UpdateSettings;
     * each assignment compiles only while App's field type accepts the parameter type, so changing
     * either type means changing both.
     */
    public static void injectCacheProvider(App instance, app.cellular.CellularSettings cacheProvider) {
        instance.cacheProvider = cacheProvider;
    }

    public static void injectSolnotoProvider(App instance, app.update.UpdateSettings solnotoProvider) {
        instance.solnotoProvider = solnotoProvider;
    }

    public static void injectInstallTimeProvider(App instance, app.resources.InstallInfo installTimeProvider) {
        instance.installTimeProvider = installTimeProvider;
    }

    public static void injectNetworkProvider(App instance, app.ads.explicit.ExplicitAdCallback networkProvider) {
        instance.networkProvider = networkProvider;
    }

    /**
     * The field must accept ListCacheStore<String>; a different type argument on App's field would
     * not compile here.
     */
    public static void injectPossessorsConstraintsReadableRepository(App instance, app.cache.ListCacheStore<String> possessorsConstraintsReadableRepository) {
        instance.possessorsConstraintsReadableRepository = possessorsConstraintsReadableRepository;
    }

    public static void injectBillingRepository(App instance, app.domain.repository.Repository billingRepository) {
        instance.billingRepository = billingRepository;
    }

    /**
     * None of these methods calls into the object it stores, so a setter never starts work in the
     * dependency itself.
     */
    public static void injectNetworkStateMonitor(App instance, app.listener.NetworkStateDispatcher networkStateMonitor) {
        instance.networkStateMonitor = networkStateMonitor;
    }
}
