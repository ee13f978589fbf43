/*
 * Assembles a ContentInjector that fills in CreatePlaylistDialog instances. The Builder collects
 * the modules: it creates ContentModule and AppServices itself and requires an
 * AndroidContextModule and an AppContext to be set before build. ComponentImpl keeps no built
 * objects. Each inject call rebuilds the repositories, the PlaylistTrackService, the analytics
 * logger and the TrackPlayerView through the static provide methods, then hands the view to
 * TrackRouter.route with the dialog.
 */
package app.media.store;

import app.analytics.AnalyticsLogger;
import app.di3.AppContext;
import app.di3.ContextFactory;
import app.modules.AppServices;
import app.modules.AppTrackFavoriteRepositoryFactory;
import app.player.track.CreatePlaylistDialog;
import app.player.track.TrackPlayerView;
import app.player.track.TrackRouter;
import app.playlist.TrackFavoriteRepository;
import app.playlist.create.CreatePlaylistRepository;
import app.playlist.create.PlaylistTrackService;

import app.di.modules.AndroidContextModule;
import app.di.modules.ClientBuilder;
import app.di.modules.AnalyticsLoggerFactory;

import dagger.internal.Preconditions;

/**
 * Injector builder
 */
public final class DaggerAppComponent {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * contentModule and syncModule have no setters, so build always creates them.
         */
        private ContentModule contentModule;

        private AppServices syncModule;

        private AndroidContextModule serviceModule;

        private AppContext appModule;

        private Builder() {
        }

        public Builder setAppModule(AppContext appModule) {
            // Rejects null at once, so a null module fails at the setter rather than later.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder setNetworkModule(AndroidContextModule serviceModule) {
            this.serviceModule = Preconditions.checkNotNull(serviceModule);
            return this;
        }

        public ContentInjector build() {
            if (this.contentModule == null) {
                this.contentModule = new ContentModule();
            }
            if (this.syncModule == null) {
                this.syncModule = new AppServices();
            }
            // Throws if setNetworkModule or setAppModule was never called, naming the missing
            // module class.
            Preconditions.checkBuilderRequirement(this.serviceModule, AndroidContextModule.class);
            Preconditions.checkBuilderRequirement(this.appModule, AppContext.class);
            return new ComponentImpl(this.contentModule, this.syncModule, this.serviceModule, this.appModule);
        }
    }

    private static final class ComponentImpl implements ContentInjector {
        private final ContentModule contentModule;

        private final AppContext appModule;

        private final ComponentImpl self;

        private final AppServices syncModule;

        private final AndroidContextModule networkModule;

        private ComponentImpl(ContentModule contentModule, AppServices syncModule, AndroidContextModule networkModule, AppContext appModule) {
            this.self = this;
            this.contentModule = contentModule;
            this.appModule = appModule;
            this.syncModule = syncModule;
            this.networkModule = networkModule;
        }

        /**
         * Builds a fresh TrackPlayerView and passes it with the dialog to TrackRouter.route; the
         * dialog object is changed in place.
         */
        private CreatePlaylistDialog injectTarget(CreatePlaylistDialog instance) {
            TrackRouter.route(instance, syncService());
            return instance;
        }

        private PlaylistTrackService contentStore() {
            // The resolver and favorites repository are built anew on every call rather than held
            // by the component.
            return PlaylistTrackServiceFactory.provide(contentModule, resolver(), loader());
        }

        private CreatePlaylistRepository resolver() {
            // The resolver and the loader both get their Context from the AppContext module
            // through ContextFactory.
            return CreatePlaylistRepositoryFactory.provide(contentModule, ContextFactory.provideContext(appModule));
        }

        private TrackFavoriteRepository loader() {
            return AppTrackFavoriteRepositoryFactory.provideTrackFavoriteRepository(syncModule, ContextFactory.provideContext(appModule));
        }

        private AnalyticsLogger clientFactory() {
            // The logger is built from a client that ClientBuilder produces from the same
            // AndroidContextModule.
            return AnalyticsLoggerFactory.provide(networkModule, ClientBuilder.provide(networkModule));
        }

        private TrackPlayerView syncService() {
            // Build order follows the dependencies: the store needs the resolver and loader, and
            // the view needs the store and logger. One inject therefore builds the whole chain.
            return TrackPlayerViewFactory.provide(contentModule, contentStore(), clientFactory());
        }

        @Override
        public void inject(CreatePlaylistDialog target) {
            // The return value of injectTarget is dropped, since the dialog is updated in place.
            injectTarget(target);
        }
    }
}
