/*
 * Builds the app's dependency graph in onCreate and then serves as the lookup point for the rest
 * of the app. Most getters return an object the graph injected into this instance, and many are
 * aliases that return the same field under another name or type. A few objects are built by hand
 * before the graph, because the app module reads them back through this instance while the graph
 * is built. Others are built after it, because they use the API client. A lifecycle tracker keeps
 * the resumed activity and the dialog manager's bound activity in step.
 */
package com.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.app.feed.model.MusicSetBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import app.actions.BackupManager;
import app.actions.DriveBackupManager;
import app.ads.explicit.ExplicitAdCallback;
import app.analytics.AnalyticsLogger;
import app.analytics.CompositeAnalyticsLogger;
import app.analytics.FlurryLogger;
import app.analytics.FlurryTimedLogger;
import app.analytics.TimedEventLogger;
import app.analytics.UserActionLogger;
import app.analytics.events.TrackEventLogger;
import app.audio.io.NetworkConnectionRepository;
import app.audio.io.PinPointTimer;
import app.audio.io.TrackDatabase;
import app.cellular.CellularSettings;
import app.component.AppComponent;
import app.component.DaggerAppComponent;
import app.config2.ConfigSource;
import app.crypto.AesCipherHelper;
import app.crypto.StringCipher;
import app.crypto.StringCipherImpl;
import app.data.SyncResetTask;
import app.data.SyncScheduler;
import app.di.AppComponentHolder;
import app.di3.AppModule;
import app.dialog.ActivityDialogHolder;
import app.dialog.DialogManager;
import app.domain.repository.Repository;
import app.equalizer.EqualizerAnimations;
import app.eventlog.Logger;
import app.fcm.FcmTokenSender;
import app.filter.TrackScoreRule;
import app.lyrics3.ContentLyricsStore;
import app.lyrics3.SeenIdTracker;
import app.media2.LocationPermissionHelper;
import app.media2.PlaybackInteractor;
import app.media2.VigoMediaSource;
import app.network.AccessTokenInterceptor;
import app.network.ApiClientFactory;
import app.performance.PerformanceSettings;
import app.personinfo.PersonInfoFetcher;
import app.personinfo.PersonInfoPreferences;
import app.personinfo.PersonInfoRepository;
import app.personinfo.PersonInfoStore;
import app.player.clicktrack.TrackItemClickListener;
import app.playlist.PlaylistTrackAdder;
import app.playlist.TrackFavoriteRepository;
import app.prefs.ClientIdPrefs;
import app.prefs.Switchable;
import app.update.UpdateSettings;
import solnoto.net.huawei.R;
import token.ContentTokenStore;
import component.DownloadComponent;
import app.di2.MediaProviderModule;
import kotlinx.coroutines.CoroutineScope;
import playback.session.SessionController;
import playback.session.SessionControllerImpl;
import token.TokenDataSource;

/**
 * The manifest's Application. onCreate builds the app graph and injects this instance; the getters
 * hand out what the graph provided, and the members below the graph (paths, locks, the pending music
 * set, the current activity) are kept here. The coroutine scope comes from MainApp.
 */
public class App extends MainApp {

    /** Set first in onCreate, so it is there for every component of the process. */
    public static Context appContext;

    /** The store this build is published to; sent with support messages. */
    public static final String storeName = "HuaweiStore";

    /** Where the event log and the track stats batches are posted (ApiHost maps the host). */
    public static final String EVENT_LOG_ENDPOINT = "https://stats.example/eventlog";

    /**
     * getInstance returns null until onCreate has run.
     */
    private static App instance;

    /**
     * Preference key for the folder chosen through grantFolderAccess; while it is absent,
     * getDownloadsMusicPath falls back to the default Music directory.
     */
    private static final String PREF_DOWNLOADS_MUSIC_PATH = "downloads_music_path";
    /**
     * Name of the legacy query file under getFilesDir; getQueryHolder reads it and
     * deleteQueriesFile removes it.
     */
    private static final String QUERIES_FILE = "queries";
    /**
     * Tag given to the Wi-Fi lock when it is created in acquireWifiLock.
     */
    private static final String WIFI_LOCK_TAG = "solnoto:download";

    /**
     * Set once in onCreate; every graph getter returns this same instance, so all of them give
     * null before onCreate.
     */
    private AppComponent component;
    /**
     * Created empty and handed to the module, then given the built graph through setSource;
     * getDatabase reads through it.
     */
    private AppComponentHolder holder;
    /**
     * Child graph, created on first use by the synchronized getDownloadComponent.
     */
    private DownloadComponent downloadComponent;

    // Kept by App itself: AppModule reads them back, so they exist before the graph is built.
    private app.crypto.StringCipher2 locationHolder;
    private PersonInfoStore personInfoRepository;
    private SyncScheduler localAuthDataKeeper;
    private UpdateSettings readUpdateAppSettings;

    /**
     * The plain event logger; it is also one of the two sinks of analyticsLogger, and the
     * permission helper and token interceptor are given it.
     */
    private AnalyticsLogger eventLogger;
    /**
     * Fans each event out to the event logger and to a user-action logger wrapped around
     * supportLogger.
     */
    private AnalyticsLogger analyticsLogger;
    private TimedEventLogger timedEventLogger;
    private Logger supportLogger;
    private LocationPermissionHelper connectionQualityMonitoringPermissionHelper;
    private PlaybackInteractor playbackInteractor;
    /**
     * Created with the instance, so it exists before any activity resumes and the tracker can bind
     * to it.
     */
    private final ActivityDialogHolder dialogManager = new ActivityDialogHolder();
    /**
     * Measures one session, from startTimer to logExit.
     */
    private final PinPointTimer sessionTimer = new PinPointTimer();
    private final EqualizerAnimations equalizerAnimations = new EqualizerAnimations();
    /**
     * Only the resumed activity; null between a pause and the next resume, so callers can get
     * null.
     */
    private Activity currentActivity;
    private MusicSetBean pendingMusicSet;
    /**
     * Created on the first acquire and reused afterwards.
     */
    private WifiManager.WifiLock wifiLock;
    /**
     * Device key, computed on the first getGlobalId call and cached.
     */
    private String globalId;
    private SessionController dataSource;
    private ContentLyricsStore gateway;
    private final SeenIdTracker seenIdTracker = new SeenIdTracker();
    private AccessTokenInterceptor accessTokenInterceptor;

    @Inject TokenDataSource tokenDataSource;
    @Inject NetworkConnectionRepository networkConnectionRepository;
    @Inject TrackDatabase sqLiteHelper;
    @Inject TrackEventLogger statsClient;
    @Inject TrackScoreRule trackConstraintHelper;
    @Inject DriveBackupManager driveBackupManager;
    @Inject app.ad.presenter.MainScreen mainScreen;
    @Inject TrackItemClickListener defaultTrackItemClickListener;
    @Inject PlaylistTrackAdder musicProvider;
    @Inject FcmTokenSender pushTokenRepository;
    @Inject ConfigSource remoteConfig;
    @Inject PerformanceSettings performanceMonitoringSettings;
    @Inject performance.PerformanceMonitoringService performanceMonitoringService;
    @Inject Switchable connectionQualityMonitoringSettings;
    @Inject app.ads4.ComprehensiveSettings connectionQualityMonitoringAdConfig;
    @Inject CellularSettings cacheProvider;
    @Inject UpdateSettings solnotoProvider;
    @Inject app.resources.InstallInfo installTimeProvider;
    @Inject ExplicitAdCallback networkProvider;
    @Inject app.cache.ListCacheStore<String> possessorsConstraintsReadableRepository;
    @Inject Repository billingRepository;
    @Inject app.listener.NetworkStateDispatcher networkStateMonitor;

    /**
     * getAppContext and getContext return the same static, which is null before onCreate.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and appContext are set before anything else, so code reached from the rest of
        // onCreate can already use them.
        instance = this;
        appContext = this;
        AgConnectInitializer.Companion.initialize(this);
        // Registered before any activity can resume, so the first resume is tracked.
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());

        // The cipher is keyed with getGlobalId, which computes and caches the device key on this
        // first call.
        locationHolder = new app.crypto.AesStringCipher(getGlobalId());
        readUpdateAppSettings = new app.update.PrefsUpdateAppSettings(getPreferences());

        eventLogger = new FlurryLogger(this);
        timedEventLogger = new FlurryTimedLogger(this);
        supportLogger = new Logger.Builder(this, getPackageName(), getVersionName())
                .setSender(new app.eventlog.HttpLogSender(EVENT_LOG_ENDPOINT)).build();
        analyticsLogger = new CompositeAnalyticsLogger(eventLogger, new UserActionLogger(supportLogger));
        // Uses the event logger from the step above, so the loggers must be built first.
        connectionQualityMonitoringPermissionHelper = new LocationPermissionHelper(eventLogger);
        // The token store reads the token provider at each call, so this one sees the same tokens
        // as the graph's.
        TokenDataSource tokenStore = new ContentTokenStore(getContentResolver());
        // Built on the hand-made token store rather than the injected tokenDataSource, which is
        // still null at this point.
        accessTokenInterceptor = new AccessTokenInterceptor(tokenStore, eventLogger, timedEventLogger);
        gateway = new ContentLyricsStore(this);

        // The API client reads the graph's billing repository when it is first built, so the
        // graph is in place before anything asks for the client.
        holder = new AppComponentHolder();
        // The module gets this App and the still-empty holder; the holder only gets the graph
        // after build returns.
        AppComponent graph = DaggerAppComponent.builder()
                .appModule(new AppModule(this, holder))
                .build();
        holder.setSource(graph);
        component = graph;

        // ApiClientFactory is first used here, after the graph exists.
        playbackInteractor = VigoMediaSource.Companion.create(this, new ClientIdPrefs(getPreferences()), ApiClientFactory.INSTANCE.getApiClient());
        personInfoRepository = new PersonInfoRepository(PersonInfoPreferences.getInstance(this),
                new PersonInfoFetcher(ApiClientFactory.INSTANCE.getApiClient()));
        // The sync reset task and the session controller share the same hand-built token store and
        // person-info repository.
        localAuthDataKeeper = new SyncResetTask(tokenStore, personInfoRepository);
        dataSource = new SessionControllerImpl(personInfoRepository, localAuthDataKeeper, tokenStore);
        // From here on the @Inject fields are set; mainScreen is used on the next line, so the
        // order matters.
        graph.injectApp(this);
        // hands the main screen's ad presenter its banner/native loader and its interstitial presenter
        mainScreen.setListener(graph.getInstreamListener());
    }

    /**
     * Default shared preferences, used for the update settings, the client id prefs and the
     * download folder.
     */
    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Returns an empty string when the package manager can't find this package.
     */
    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    // ---- graph ----

    public AppComponent getComponent() {
        // component, getAppComponent, appComponent, getDownloadManager, billingComponent and
        // repositoryProvider all return this same graph.
        return component;
    }

    public AppComponent component() {
        return component;
    }

    public AppComponent getAppComponent() {
        return component;
    }

    public AppComponent appComponent() {
        return component;
    }

    public app.component.PlayerComponent playerComponent() {
        // Asks the graph for its player component at each call.
        return component.getPlayerViewInjector();
    }

    /** The download child graph, built on first use and shared afterwards. */
    public synchronized DownloadComponent getDownloadComponent() {
        // The check runs under the method's lock, so two threads asking at once get one shared
        // child graph.
        if (downloadComponent == null) {
            downloadComponent = component.createFeedComponent(new MediaProviderModule());
        }
        return downloadComponent;
    }

    /** The graph, as the backup settings screen reaches it (backupSettingsComponent). */
    public AppComponent getDownloadManager() {
        return component;
    }

    public AppComponent billingComponent() {
        return component;
    }

    /** The graph, which hands out the repositories. */
    public AppComponent repositoryProvider() {
        return component;
    }

    public CoroutineScope getAppScope() {
        // applicationScope and getMainScreenDependency return the same scope, held by MainApp.
        return getScope();
    }

    public CoroutineScope applicationScope() {
        return getScope();
    }

    // ---- analytics ----

    public AnalyticsLogger getEventLogger() {
        return eventLogger;
    }

    public AnalyticsLogger getAnalyticsLogger() {
        // analyticsLogger and getAnalyticsTracker return this same composite logger.
        return analyticsLogger;
    }

    public AnalyticsLogger analyticsLogger() {
        return analyticsLogger;
    }

    public AnalyticsLogger getAnalyticsTracker() {
        return analyticsLogger;
    }

    public TimedEventLogger getTimedEventLogger() {
        return timedEventLogger;
    }

    /** The rule the mini player's like controls ask; the binding names it listener. */
    public TrackScoreRule timedEventLogger() {
        return trackConstraintHelper;
    }

    /** The user-action event log; its upload switch follows the remote "sendLogEvent" key. */
    public Logger getAnalytics() {
        return supportLogger;
    }

    public Logger getSupportLogger() {
        return supportLogger;
    }

    /**
     * analyticsDispatcher and getTrackEventAnalyticsLogger return this same injected object.
     */
    public TrackEventLogger getStatsClient() {
        return statsClient;
    }

    public TrackEventLogger analyticsDispatcher() {
        return statsClient;
    }

    public TrackEventLogger getTrackEventAnalyticsLogger() {
        return statsClient;
    }

    public AnalyticsLogger getLyricsApi() {
        // Returns the plain event logger, not the composite one.
        return eventLogger;
    }

    public void startTimer() {
        // Starts the session that logExit ends and logs.
        sessionTimer.start();
    }

    /** Ends the session started by startTimer and logs its length. */
    public void logExit() {
        sessionTimer.stopAndLog("App exit after");
    }

    // ---- auth and user ----

    public TokenDataSource getTokenDataSource() {
        return tokenDataSource;
    }

    public TokenDataSource getTokenProvider() {
        return tokenDataSource;
    }

    /** The current access token, read from the token store at each call. */
    public String getTokenString() {
        // getAuthToken and getSolnotoToken delegate here; it uses the injected source, so it only
        // works after onCreate.
        return tokenDataSource.getTokens().getAccessToken();
    }

    public String getAuthToken() {
        return getTokenString();
    }

    public String getSolnotoToken() {
        return getTokenString();
    }

    /**
     * getPersonInfoInteractor returns this same controller, built by hand in onCreate.
     */
    public SessionController getDataSource() {
        return dataSource;
    }

    public SessionController getPersonInfoInteractor() {
        return dataSource;
    }

    public SyncScheduler getApiService() {
        // getLocalAuthDataKeeper returns this same sync reset task.
        return localAuthDataKeeper;
    }

    public SyncScheduler getLocalAuthDataKeeper() {
        return localAuthDataKeeper;
    }

    /**
     * getPersonInfoStore and getStorage return this same repository.
     */
    public PersonInfoStore getPersonInfoRepository() {
        return personInfoRepository;
    }

    public PersonInfoStore getPersonInfoStore() {
        return personInfoRepository;
    }

    public PersonInfoStore getStorage() {
        return personInfoRepository;
    }

    public app.crypto.StringCipher2 getLocationHolder() {
        return locationHolder;
    }

    public AccessTokenInterceptor getAccessTokenInterceptor() {
        return accessTokenInterceptor;
    }

    public NetworkConnectionRepository getNetworkConnectionRepository() {
        return networkConnectionRepository;
    }

    /** The install's identifier sent as encoded_identifier: the encrypted ANDROID_ID. */
    public synchronized String getGlobalId() {
        // The check runs under the instance lock, so the key is computed once even when several
        // threads ask first; later calls return the cached value.
        if (globalId == null) {
            globalId = AesCipherHelper.getInstance().getDeviceKey();
        }
        return globalId;
    }

    public String getClientId() {
        // The client id is the same value as the global id.
        return getGlobalId();
    }

    public String getAppName() {
        return getString(R.string.app_name);
    }

    public FcmTokenSender pushTokenRepository() {
        return pushTokenRepository;
    }

    // ---- data and player ----

    public TrackDatabase getSqLiteHelper() {
        return sqLiteHelper;
    }

    public TrackDatabase trackDatabase() {
        return sqLiteHelper;
    }

    public TrackDatabase getPlatformInfo() {
        return sqLiteHelper;
    }

    /** The track database of the current graph, as the graph's holder caches it. */
    public TrackDatabase getDatabase() {
        // Goes through the holder, not through the injected sqLiteHelper field.
        return holder.getDatabase();
    }

    public TrackScoreRule getTrackConstraintHelper() {
        // trackScoreRule, getTrackPolicy, getPlayerViewModel and timedEventLogger return this same
        // object.
        return trackConstraintHelper;
    }

    public TrackScoreRule trackScoreRule() {
        return trackConstraintHelper;
    }

    public TrackScoreRule getTrackPolicy() {
        return trackConstraintHelper;
    }

    public TrackScoreRule getPlayerViewModel() {
        return trackConstraintHelper;
    }

    public DriveBackupManager driveBackupManager() {
        return driveBackupManager;
    }

    public DriveBackupManager getBackupManager() {
        return driveBackupManager;
    }

    public BackupManager getMainSettings() {
        // The same object as driveBackupManager, typed as a BackupManager.
        return driveBackupManager;
    }

    public app.ad.presenter.MainScreen getMainScreen() {
        return mainScreen;
    }

    public app.ad.presenter.MainScreen mainScreen() {
        return mainScreen;
    }

    /** The scope the main screen's ad presenter runs in: the app's own. */
    public CoroutineScope getMainScreenDependency() {
        return getScope();
    }

    public TrackItemClickListener getDefaultTrackItemClickListener() {
        return defaultTrackItemClickListener;
    }

    public TrackFavoriteRepository getMusicProvider() {
        // The same injected object as playlistManager, typed as a TrackFavoriteRepository.
        return musicProvider;
    }

    public PlaylistTrackAdder playlistManager() {
        return musicProvider;
    }

    public ContentLyricsStore getGateway() {
        // getLyricsCache returns this same store, built by hand in onCreate.
        return gateway;
    }

    public ContentLyricsStore getLyricsCache() {
        return gateway;
    }

    public SeenIdTracker seenIdTracker() {
        return seenIdTracker;
    }

    public PlaybackInteractor getPlaybackInteractor() {
        // getPlayerHolder returns this same interactor.
        return playbackInteractor;
    }

    /**
     * The connection-quality monitoring (the quality SDK's playback session), which the main screen
     * starts when the remote config enables it.
     */
    public PlaybackInteractor getPlayerHolder() {
        return playbackInteractor;
    }

    public EqualizerAnimations getEqualizerAnimations() {
        return equalizerAnimations;
    }

    public DialogManager getDialogManager() {
        // getDataHolder returns this same manager, the one the lifecycle tracker binds to
        // activities.
        return dialogManager;
    }

    public DialogManager getDataHolder() {
        return dialogManager;
    }

    public app.cache.ListCacheStore<String> getPossessorsConstraintsReadableRepository() {
        return possessorsConstraintsReadableRepository;
    }

    public MusicSetBean getPendingMusicSet() {
        return pendingMusicSet;
    }

    /** Kept until the music-set screen reads it through getPendingMusicSet. */
    public void setMusicSet(MusicSetBean musicSet) {
        // Replaces any set that is still pending; null clears it.
        this.pendingMusicSet = musicSet;
    }

    /**
     * Search queries saved by versions before the search_history table, one per line; an absent
     * file gives none.
     */
    public List<String> getQueryHolder() {
        // Each line becomes one entry, blank lines included.
        List<String> queries = new ArrayList<>();
        File file = new File(getFilesDir(), QUERIES_FILE);
        if (!file.exists()) {
            return queries;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                queries.add(line);
            }
        } catch (IOException e) {
            // On a read error the lines read so far are returned, and the error is logged.
            android.util.Log.e("App", "queries file", e);
        }
        return queries;
    }

    public void deleteQueriesFile() {
        // The result of delete is ignored, so a missing file just leaves nothing to remove.
        new File(getFilesDir(), QUERIES_FILE).delete();
    }

    // ---- environment ----

    /** The folder downloads go to: the tree the user granted, else the public Music folder. */
    public String getDownloadsMusicPath() {
        // A picked folder is stored as a content URI string, not a file path, so callers may get
        // either form.
        return getPreferences().getString(PREF_DOWNLOADS_MUSIC_PATH, app.resources.ToolUtils.getMusicDirectory());
    }

    public String getStoragePath() {
        return getDownloadsMusicPath();
    }

    /** The app's own Music folder, which needs no permission. */
    public String getMusicDirectory() {
        // getExternalFilesDir returns null when shared storage is not available; then a Music
        // folder under the internal files dir is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        return dir != null ? dir.getPath() : new File(getFilesDir(), Environment.DIRECTORY_MUSIC).getPath();
    }

    /**
     * Keeps read and write access to the picked folder across restarts and makes it the download
     * folder. False when the system refuses the grant.
     */
    public boolean grantFolderAccess(Uri uri) {
        try {
            // The system throws SecurityException when the URI came without a persistable grant.
            getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            return false;
        }
        // Saved only after the grant succeeded, so a refused grant leaves the previous folder in
        // place.
        getPreferences().edit().putString(PREF_DOWNLOADS_MUSIC_PATH, uri.toString()).apply();
        return true;
    }

    public synchronized void acquireWifiLock() {
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // With no Wi-Fi service there is nothing to lock, and the call returns without a lock.
            if (wifiManager == null) {
                return;
            }
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, WIFI_LOCK_TAG);
            // Without reference counting, repeated acquires don't stack, so one releaseWifiLock
            // frees the lock.
            wifiLock.setReferenceCounted(false);
        }
        // Makes a second acquire on a held lock a no-op.
        if (!wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    public synchronized void releaseWifiLock() {
        // Does nothing when the lock was never created or is not held.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /** Builds the download graph before the download service injects itself. */
    public void initDownloaderProcess() {
        // Called only for its side effect of building and caching the child graph.
        getDownloadComponent();
    }

    // ---- shell ----

    public Activity getCurrentActivity() {
        // Null when no activity is resumed.
        return currentActivity;
    }

    public ConfigSource getRemoteConfig() {
        // The remaining shell getters return the injected fields, so they give null before
        // injectApp.
        return remoteConfig;
    }

    public PerformanceSettings getPerformanceMonitoringSettings() {
        return performanceMonitoringSettings;
    }

    public performance.PerformanceMonitoringService getPerformanceMonitoringService() {
        return performanceMonitoringService;
    }

    public Switchable getConnectionQualityMonitoringSettings() {
        return connectionQualityMonitoringSettings;
    }

    public app.ads4.ComprehensiveSettings getConnectionQualityMonitoringAdConfig() {
        return connectionQualityMonitoringAdConfig;
    }

    public app.ads4.ComprehensiveSettings getSettingsProvider() {
        return connectionQualityMonitoringAdConfig;
    }

    public LocationPermissionHelper getConnectionQualityMonitoringPermissionHelper() {
        // Built by hand in onCreate around the event logger.
        return connectionQualityMonitoringPermissionHelper;
    }

    public CellularSettings getCacheProvider() {
        return cacheProvider;
    }

    public UpdateSettings getSolnotoProvider() {
        // The injected update settings; getReadUpdateAppSettings returns a separate, hand-built
        // one over the default preferences.
        return solnotoProvider;
    }

    public UpdateSettings getReadUpdateAppSettings() {
        return readUpdateAppSettings;
    }

    public app.resources.InstallInfo getInstallTimeProvider() {
        return installTimeProvider;
    }

    public ExplicitAdCallback getNetworkProvider() {
        return networkProvider;
    }

    /**
     * Keeps the resumed activity as the current one and binds the dialog manager to it, so dialogs
     * shown through the app go to the screen in front.
     */
    private final class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Set on every resume, whatever the activity's type.
            currentActivity = activity;
            if (activity instanceof AppCompatActivity) {
                // Only AppCompat activities are bound; any other activity becomes current but gets
                // no dialogs.
                dialogManager.bindActivity((AppCompatActivity) activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Cleared only when it is still the paused activity, so a pause arriving after another
            // activity resumed can't clear the newer one.
            if (currentActivity == activity) {
                currentActivity = null;
            }
            if (activity instanceof AppCompatActivity) {
                dialogManager.unbindActivity((AppCompatActivity) activity);
            }
        }

        /**
         * The other lifecycle events are not used.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
