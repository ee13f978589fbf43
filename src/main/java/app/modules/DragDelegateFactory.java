package app.modules;

import android.content.res.Resources;

import app.playlist.TrackSearchSource;

import app.playlistpage.contract.DragDelegate;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a new DragDelegate on each get(), fetching the search source and resources from their
 * providers each time.
 */
public final class DragDelegateFactory implements Provider {
    private final ProviderModule module;
    private final Provider<TrackSearchSource> playlistTrackRepositoryProvider;
    private final Provider<Resources> resourcesProvider;

    public DragDelegateFactory(ProviderModule providerModule, Provider<TrackSearchSource> playlistTrackRepositoryProvider, Provider<Resources> resourcesProvider) {
        this.module = providerModule;
        this.playlistTrackRepositoryProvider = playlistTrackRepositoryProvider;
        this.resourcesProvider = resourcesProvider;
    }

    @Override // providers.Provider
    public DragDelegate get() {
        return provideRenderer(this.module, this.playlistTrackRepositoryProvider.get(), this.resourcesProvider.get());
    }

    /**
     * Static form used by get(); the module result goes through Preconditions.checkNotNull.
     */
    public static DragDelegate provideRenderer(ProviderModule providerModule, TrackSearchSource playlistTrackRepository, Resources resources) {
        return Preconditions.checkNotNull(providerModule.createRenderer(playlistTrackRepository, resources));
    }
}
