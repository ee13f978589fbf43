/*
 * Supplies a PlaylistTrackService. Each get pulls a CreatePlaylistRepository and a
 * TrackFavoriteRepository from two providers. The static provide method does the work for callers
 * that already hold both values: it delegates to ContentModule.createContentStore and throws
 * rather than returning null.
 */
package app.media.store;

import app.playlist.TrackFavoriteRepository;
import app.playlist.create.CreatePlaylistRepository;
import app.playlist.create.PlaylistTrackService;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory for store
 */
public final class PlaylistTrackServiceFactory implements Provider<PlaylistTrackService> {
    private final ContentModule module;

    private final Provider<CreatePlaylistRepository> resolverProvider;

    private final Provider<TrackFavoriteRepository> storeProvider;

    public PlaylistTrackServiceFactory(ContentModule module,
                               Provider<CreatePlaylistRepository> resolverProvider,
                               Provider<TrackFavoriteRepository> storeProvider) {
        this.module = module;
        this.resolverProvider = resolverProvider;
        this.storeProvider = storeProvider;
    }

    public static PlaylistTrackService provide(ContentModule module,
                                               CreatePlaylistRepository resolver,
                                               TrackFavoriteRepository store) {
        // Argument order matters: the playlist repository goes first and the favorites repository
        // second, matching createContentStore's parameters.
        return Preconditions.checkNotNullFromProvides(module.createContentStore(resolver, store));
    }

    @Override
    public PlaylistTrackService get() {
        return provide(module, resolverProvider.get(), storeProvider.get());
    }
}
