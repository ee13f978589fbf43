/*
 * Supplies a TrackPlayerView. Each get pulls a PlaylistTrackService and an AnalyticsLogger from
 * providers and hands them to the static provide method, which calls
 * ContentModule.createSyncService and throws on a null result.
 */
package app.media.store;

import app.analytics.AnalyticsLogger;
import app.player.track.TrackPlayerView;
import app.playlist.create.PlaylistTrackService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for service
 */
public final class TrackPlayerViewFactory implements Provider<TrackPlayerView> {
    private final ContentModule module;

    private final Provider<PlaylistTrackService> storeProvider;

    private final Provider<AnalyticsLogger> clientProvider;

    public TrackPlayerViewFactory(ContentModule module,
                              Provider<PlaylistTrackService> storeProvider,
                              Provider<AnalyticsLogger> clientProvider) {
        this.module = module;
        this.storeProvider = storeProvider;
        this.clientProvider = clientProvider;
    }

    public static TrackPlayerView provide(ContentModule module,
                                          PlaylistTrackService store,
                                          AnalyticsLogger client) {
        // With the shown ContentModule the result is a new PlaylistPresenterImpl, so each call
        // yields a separate presenter.
        return Preconditions.checkNotNullFromProvides(module.createSyncService(store, client));
    }

    @Override
    public TrackPlayerView get() {
        return provide(module, storeProvider.get(), clientProvider.get());
    }
}
