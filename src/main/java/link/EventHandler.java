/*
 * Builds the artist screen's injector from three modules: builder() collects them, build() checks
 * them and returns a ComponentImpl, and each inject() call asks the modules and factories anew for
 * the analytics logger, link use case, share presenter and share helper. The component keeps only
 * the three modules between injections.
 */
package link;

import app.analytics.AnalyticsLogger;
import app.artist.link.ArtistLinkModule;
import app.artist.link.DynamicLinkModule;
import app.artist.usecase.DynamicLinkUseCase;
import app.di.modules.AndroidContextModule;
import app.di.modules.ClientBuilder;
import app.di.modules.AnalyticsLoggerFactory;
import app.di.provider.EventLoggerFactory;
import app.di.provider.ShareHelperFactory;
import com.app.ui.artist.activity.ArtistTracksActivity;
import app.dynamiclink.DynamicLinkRepository;
import app.dynamiclink.LinkShortener;
import dagger.internal.Preconditions;

/**
 * The artist screen's graph, in the form the Dagger compiler gives a component: the share
 * presenter (ArtistLinkModule over the link use case of DynamicLinkModule, the artist page's link
 * shortened by the link-shortening service) and the share helper.
 */
public final class EventHandler {

    /**
     * Not instantiable; builder() is the only entry.
     */
    private EventHandler() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Injects the artist screen. */
    public interface ArtistInjector {
        void inject(ArtistTracksActivity activity);
    }

    public static final class Builder {
        private DynamicLinkModule dynamicLinkModule;
        private AndroidContextModule androidContextModule;
        private EventLoggerFactory eventLoggerFactory;

        private Builder() {
        }

        public Builder dynamicLinkModule(DynamicLinkModule dynamicLinkModule) {
            // A null module fails at once with a NullPointerException rather than later at
            // build().
            this.dynamicLinkModule = Preconditions.checkNotNull(dynamicLinkModule);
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

        /** The logger factory falls back to a new one; the two other modules must be set. */
        public ArtistInjector build() {
            // Only this module has a default, so build() never fails for want of it.
            if (eventLoggerFactory == null) {
                eventLoggerFactory = new EventLoggerFactory();
            }
            // Throws IllegalStateException naming the module class when it was never set, so a
            // missing module is reported before any injection.
            Preconditions.checkBuilderRequirement(dynamicLinkModule, DynamicLinkModule.class);
            Preconditions.checkBuilderRequirement(androidContextModule, AndroidContextModule.class);
            return new ComponentImpl(dynamicLinkModule, androidContextModule, eventLoggerFactory);
        }
    }

    private static final class ComponentImpl implements ArtistInjector {
        private final DynamicLinkModule dynamicLinkModule;
        private final AndroidContextModule androidContextModule;
        private final EventLoggerFactory eventLoggerFactory;

        private ComponentImpl(DynamicLinkModule dynamicLinkModule, AndroidContextModule androidContextModule,
                              EventLoggerFactory eventLoggerFactory) {
            this.dynamicLinkModule = dynamicLinkModule;
            this.androidContextModule = androidContextModule;
            this.eventLoggerFactory = eventLoggerFactory;
        }

        /**
         * Called once per injection: the logger is built from the context module and a client that
         * ClientBuilder makes from the same module.
         */
        private AnalyticsLogger analyticsLogger() {
            return AnalyticsLoggerFactory.provide(androidContextModule, ClientBuilder.provide(androidContextModule));
        }

        @Override
        public void inject(ArtistTracksActivity activity) {
            // One logger feeds both the share presenter and the share helper of the same activity.
            AnalyticsLogger logger = analyticsLogger();
            // The use case gets the module's params repository plus a newly made
            // DynamicLinkRepository and LinkShortener.
            DynamicLinkUseCase linkUseCase = dynamicLinkModule.provideDynamicLinkUseCase(
                    dynamicLinkModule.provideParamsRepository(), new DynamicLinkRepository(), new LinkShortener());
            // ArtistLinkModule is made with no arguments on each injection instead of being passed
            // in through the builder.
            activity.setSharePresenter(new ArtistLinkModule().provideArtistLink(linkUseCase, logger));
            activity.setNavigator(ShareHelperFactory.provideShareHelper(eventLoggerFactory, logger));
        }
    }
}
