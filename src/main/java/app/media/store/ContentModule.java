/*
 * Factory methods for the playlist-creation chain: a repository over the app's content resolver,
 * and a PlaylistTrackService combining it with a favorites repository. The last method returns a
 * PlaylistPresenterImpl, typed as TrackPlayerView, that uses that service and an analytics logger.
 */
package app.media.store;

import android.content.Context;

import app.analytics.AnalyticsLogger;
import app.common.ContextExtensionsKt;
import app.player.track.PlaylistPresenterImpl;
import app.player.track.TrackPlayerView;
import app.playlist.TrackFavoriteRepository;
import app.playlist.create.CreatePlaylistRepository;
import app.playlist.create.PlaylistTrackService;

/**
 * Module
 */
public class ContentModule {

    PlaylistTrackService createContentStore(CreatePlaylistRepository tracksRepository, TrackFavoriteRepository cacheRepository) {
        return new PlaylistTrackService(tracksRepository, cacheRepository);
    }

    TrackPlayerView createSyncService(PlaylistTrackService store, AnalyticsLogger client) {
        return new PlaylistPresenterImpl(store, client);
    }

    CreatePlaylistRepository createResolver(Context context) {
        // The content resolver comes from the App reached through the given context rather than
        // from the context itself.
        return new CreatePlaylistRepository(ContextExtensionsKt.appFromContext(context).getContentResolver());
    }
}
