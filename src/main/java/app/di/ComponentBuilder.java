/*
 * Builds the injector that fills in a track menu popup. The Builder collects an AppContext and an
 * AndroidContextModule, which are both required, plus an optional EventLoggerFactory, and build
 * passes all three to ComponentImpl. Each inject call finds the App behind the app context and
 * takes the App's analytics logger through the context module. It then builds a new download
 * behaviour, ringtone source, presenter and share helper and sets them on the popup. Nothing is
 * cached between inject calls, and the shared managers and repositories are read from the App's
 * getters each time.
 */
package app.di;

import com.app.App;

import app.analytics.AnalyticsLogger;
import app.common.ContextExtensionsKt;
import app.di.modules.AndroidContextModule;
import app.di.modules.ClientBuilder;
import app.di.modules.AnalyticsLoggerFactory;
import app.di.provider.EventLoggerFactory;
import app.di.provider.ShareHelperFactory;
import app.di3.AppContext;
import app.dialog2.TrackDialogPresenter;
import app.playback.ClickDownloadTrackBehaviour;
import app.ringtone.NetworkOperatorInfoRepository;
import app.ringtone.NetworkTypeRepository;
import app.ringtone.RingtoneLinksSource;
import app.trackmenu.TrackMenuPopup;
import app.trackmenu.TrackMenuPresenter;
import dagger.internal.Preconditions;

/**
 * The track menu's graph, in the form the Dagger compiler gives a component: each popup gets its
 * own presenter over the app's shared objects (backup, dialogs, favourites, the track rules, the
 * popup notifier), which the App and the app graph behind the context hand out.
 */
public final class ComponentBuilder {

    private ComponentBuilder() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Injects a track menu popup. */
    public interface TrackMenuInjector {
        void inject(TrackMenuPopup popup);
    }

    public static final class Builder {
        private AppContext appContext;
        private AndroidContextModule androidContextModule;
        private EventLoggerFactory eventLoggerFactory;

        private Builder() {
        }

        public Builder appContext(AppContext appContext) {
            // Rejects null at once with a NullPointerException, so a missing context shows up at
            // the setter rather than later at inject time.
            this.appContext = Preconditions.checkNotNull(appContext);
            return this;
        }

        public Builder androidContextModule(AndroidContextModule androidContextModule) {
            this.androidContextModule = Preconditions.checkNotNull(androidContextModule);
            return this;
        }

        public Builder eventLoggerFactory(EventLoggerFactory eventLoggerFactory) {
            this.eventLoggerFactory = Preconditions.checkNotNull(eventLoggerFactory);
            return this;
        }

        /** The share module falls back to a new one; the two context modules must be set. */
        public TrackMenuInjector build() {
            // The setter refuses null, so null here only means the setter was never called, and a
            // default factory is used instead.
            if (eventLoggerFactory == null) {
                eventLoggerFactory = new EventLoggerFactory();
            }
            // Throws IllegalStateException naming the class when appContext or
            // androidContextModule was never set.
            Preconditions.checkBuilderRequirement(appContext, AppContext.class);
            Preconditions.checkBuilderRequirement(androidContextModule, AndroidContextModule.class);
            // Calling build twice gives two components that share the same context and module
            // objects.
            return new ComponentImpl(appContext, androidContextModule, eventLoggerFactory);
        }
    }

    private static final class ComponentImpl implements TrackMenuInjector {
        private final AppContext appContext;
        private final AndroidContextModule androidContextModule;
        private final EventLoggerFactory eventLoggerFactory;

        private ComponentImpl(AppContext appContext, AndroidContextModule androidContextModule,
                              EventLoggerFactory eventLoggerFactory) {
            this.appContext = appContext;
            this.androidContextModule = androidContextModule;
            this.eventLoggerFactory = eventLoggerFactory;
        }

        private AnalyticsLogger analyticsLogger() {
            // This path reads the App from the context module's context, while inject reads it
            // from appContext. AnalyticsLoggerFactory.provide ignores the module, returns that
            // App's logger and throws NullPointerException if the logger is null.
            return AnalyticsLoggerFactory.provide(androidContextModule, ClientBuilder.provide(androidContextModule));
        }

        @Override
        public void inject(TrackMenuPopup popup) {
            App app = ContextExtensionsKt.getApp(appContext.getAppContext());
            AnalyticsLogger logger = analyticsLogger();
            // Within one inject call, the download behaviour and the share helper share a single
            // logger instance.
            ClickDownloadTrackBehaviour downloadBehaviour = new ClickDownloadTrackBehaviour(logger, app.trackScoreRule(),
                    app.getBackupManager(), new TrackDialogPresenter(app.getDialogManager()), app.getComponent().getRepository(),
                    app.getMainScreen());
            // The operator info reads the app component's music request, and the network type
            // reads the application context from appContext.
            RingtoneLinksSource ringtoneSource = new RingtoneLinksSource(
                    new NetworkOperatorInfoRepository(app.getComponent().getMusicRequest()),
                    new NetworkTypeRepository(appContext.getAppContext()));
            popup.setPresenter(new TrackMenuPresenter(app.getBackupManager(), app.getDialogManager(), app.getMusicProvider(),
                    app.getComponent().getPopupMenuNotifier(), app.trackScoreRule(), downloadBehaviour, ringtoneSource,
                    app.getNetworkConnectionRepository()));
            // Calls the static provide method directly instead of going through a provider,
            // passing the same logger the download behaviour got.
            popup.setShare(ShareHelperFactory.provideShareHelper(eventLoggerFactory, logger));
            popup.setDialogManager(app.getDialogManager());
        }
    }
}
