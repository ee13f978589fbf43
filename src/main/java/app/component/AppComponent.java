/*
 * Declares the application-wide object graph. Getters hand out services such as the player,
 * repositories, analytics, billing and the network API. The inject methods fill the fields of App,
 * MainActivity and SettingsActivity. The methods that take a module build narrower child graphs
 * from it. Callers obtain this interface and either ask it for ready objects or hand it a target
 * or module, so every consumer depends only on these signatures and not on how each object is
 * constructed.
 */
package app.component;

import android.net.Uri;

import com.app.App;
import com.app.player.RepeatController;
import com.app.ui.activity.MainActivity;
import com.app.ui.activity.SettingsActivity;

import app.ad.instream.DialogListener;
import app.ad.instream.InstreamListener;
import app.ad.presenter.MainPresenter;
import app.actions.DriveBackupManager;
import app.ads6.AdGate;
import app.audio.io.TrackDatabase;
import app.analytics2.PlayerAnalytics;
import app.analytics2.PlaybackTracker;
import app.audio.io.TrackDecoder;
import app.authorization.di.PersonInfoInjector;
import app.billing.BillingPresenter;
import app.billing.offer.BillingOfferDialogInjector;
import app.data.track.TrackRepository;
import app.di.playlist.ResultConsumer;
import app.di2.MediaProviderModule;
import app.di6.PlayerViewInjector;
import app.domain.repository.Repository;
import app.injection.ResultListener;
import app.injection.TrackModule;
import app.injection2.ViewInjector;
import com.google.gson.Gson;
import loader.UriLoader;
import app.media.NotificationFactory;
import app.modules.ComponentInjector;
import app.modules.ProviderModule;
import app.mymusic.MusicPresenter;
import navigation.Router;
import app.phoneauth.PhoneAuthListener;
import app.playback2.MusicServiceConnection;
import app.playback2.MusicSource;
import app.playback2.PlayerController;
import app.playback3.PlayingTracklistUpdater;
import app.playback3.TrackInteractor;
import app.playhistory.PlayHistoryRepository;
import app.player.clicktrack.ClickTrackController;
import android.content.SharedPreferences;
import app.registration.phone.PhoneSignUpInjector;
import app.network.MusicApi;
import app.ui.base.PlayHistoryStore;
import component.DownloadComponent;
import injection.EventListener;
import provider.AuthorizationInjector;
import provider.PhoneNumberBindingInjector;

public interface AppComponent {
    Router getNavigator();

    /**
     * Builds a DownloadComponent child graph whose media-provider bindings come from the given
     * module.
     */
    DownloadComponent createFeedComponent(MediaProviderModule mediaProviderModule);

    SharedPreferences getPreferences();

    /**
     * Builds a child ComponentInjector from the provider module; each call takes its own module
     * instance.
     */
    ComponentInjector createComponentInjector(ProviderModule providerModule);

    InstreamListener getInstreamListener();

    DriveBackupManager getDriveBackupManager();

    PlayerAnalytics getPlayerAnalytics();

    BillingOfferDialogInjector getBillingOfferDialogInjector();

    MusicSource getMusicSource();

    /**
     * Fills the application object's dependencies; it must run before App uses any injected field.
     */
    void injectApp(App app);

    MusicPresenter getMusicPresenter();

    PlayHistoryRepository getPlayHistoryRepository();

    PersonInfoInjector getPersonInfoInjector();

    BillingPresenter getBillingPresenter();

    MainPresenter getMainPresenter();

    AdGate getAdGate();

    PlayingTracklistUpdater getTracklistUpdatePlayer();

    Repository getRepository();

    /**
     * Builds a ResultListener child graph from a TrackModule, whose argument Bundle reaches the
     * track constraint loader through provideTrackConstraintSource.
     */
    ResultListener createTrackComponent(TrackModule trackModule);

    AuthorizationInjector getAuthorizationInjector();

    RepeatController getRepeatController();

    NotificationFactory getNotificationFactory();

    PhoneNumberBindingInjector getPhoneNumberBindingInjector();

    PhoneSignUpInjector getPhoneSignUpInjector();

    PlayerController getPlayerController();

    MusicServiceConnection getMusicServiceConnection();

    ClickTrackController getClickTrackController();

    /**
     * Fills MainActivity's dependencies; it has to be called before the activity touches any
     * injected member.
     */
    void injectMainActivity(MainActivity target);

    DialogListener getDialogListener();

    /**
     * Returns a PlayHistoryStore, whatever the getter's name suggests.
     */
    PlayHistoryStore getImageCache();

    TrackRepository getTrackRepository();

    PhoneAuthListener getPhoneAuthListener();

    /**
     * Returns a PlayerComponent.
     */
    PlayerComponent getPlayerViewInjector();

    TrackDecoder getTrackDecoder();

    TrackDatabase getDatabase();

    PlaybackTracker getPlaybackTracker();

    ResultConsumer getResultConsumer();

    TrackInteractor getTrackInteractor();

    Gson getJsonParser();

    MusicApi getMusicRequest();

    EventListener getEventListener();

    /**
     * The loader is typed to Uri, so callers pass Android content or file URIs directly.
     */
    UriLoader<Uri> getUriLoader();

    ViewInjector getViewInjector();

    /**
     * Fills SettingsActivity's dependencies, in the same way injectMainActivity does for the main
     * screen.
     */
    void injectSettingsActivity(SettingsActivity target);

    /**
     * The backup settings screen's child graph.
     */
    BackupSettingsComponent backupSettingsComponent();

    /**
     * The support screen's child graph.
     */
    TechSupportComponent techSupportComponent();

    /**
     * The e-mail sign-up form's child graph.
     */
    app.injection2.ComponentInjector emailRegistrationComponent();

    /**
     * The listening history (the main screen's "clear history" clears it through this).
     */
    PlayHistoryRepository playHistoryInteractor();

    /**
     * The one notifier of the open track menu.
     */
    app.popup.PopupMenuNotifier getPopupMenuNotifier();

    /**
     * The similar-tracks screen's child graph.
     */
    SimilarTracksComponent getSimiliarTracksComponent();

    /**
     * The one listening-history writer (the player adds each newly playing track through it).
     */
    app.playhistory.PlayHistoryDataSource getPlayHistoryDataSource();
}
