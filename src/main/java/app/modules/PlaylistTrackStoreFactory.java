/*
 * Provider for a PlaylistTrackStore: get queries the ContentResolver, TrackDatabase and
 * LyricsRepository providers and passes the results through providePlaylistTrackStore to
 * ServiceModule.createPlaylistTrackStore, which builds a TrackLyricsRepository.
 */
package app.modules;

import android.content.ContentResolver;

import app.audio.io.TrackDatabase;
import app.db.tasks.PlaylistTrackStore;
import app.lyrics3.LyricsRepository;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlaylistTrackStoreFactory implements Provider {
    private final Provider<TrackDatabase> trackDatabaseProvider;
    private final Provider<LyricsRepository> repositoryProvider;
    private final Provider<ContentResolver> resolverProvider;
    private final ServiceModule module;

    /**
     * Providers arrive as resolver, data source, repository, matching createPlaylistTrackStore's parameter
     * order.
     */
    public PlaylistTrackStoreFactory(ServiceModule serviceModule, Provider<ContentResolver> contentResolverProvider, Provider<TrackDatabase> trackDatabaseProvider, Provider<LyricsRepository> lyricsRepositoryProvider) {
        this.module = serviceModule;
        this.resolverProvider = contentResolverProvider;
        this.trackDatabaseProvider = trackDatabaseProvider;
        this.repositoryProvider = lyricsRepositoryProvider;
    }

    /**
     * Static shorthand for the constructor, with identical arguments.
     */
    public static PlaylistTrackStoreFactory create(ServiceModule serviceModule, Provider<ContentResolver> contentResolverProvider, Provider<TrackDatabase> trackDatabaseProvider, Provider<LyricsRepository> lyricsRepositoryProvider) {
        return new PlaylistTrackStoreFactory(serviceModule, contentResolverProvider, trackDatabaseProvider, lyricsRepositoryProvider);
    }

    public static PlaylistTrackStore providePlaylistTrackStore(ServiceModule serviceModule, ContentResolver contentResolver, TrackDatabase dataSource, LyricsRepository lyricsRepository) {
        // A null store from the module raises NullPointerException instead of being returned.
        return Preconditions.checkNotNull(serviceModule.createPlaylistTrackStore(contentResolver, dataSource, lyricsRepository));
    }

    @Override // providers.Provider
    public PlaylistTrackStore get() {
        // Each get queries all three providers again, in the order createPlaylistTrackStore
        // expects.
        return providePlaylistTrackStore(this.module, this.resolverProvider.get(), this.trackDatabaseProvider.get(), this.repositoryProvider.get());
    }
}
