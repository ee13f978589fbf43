/*
 * Provider that builds a DragDelegate: get collects a TrackSearchSource and Resources and passes
 * them through provideDragDelegate to ProviderModule.createDragDelegate, which returns a
 * PlaylistSearchPresenter.
 */
package app.modules;

import android.content.res.Resources;

import app.playlist.TrackSearchSource;

import app.playlistpage.contract.DragDelegate;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DragDelegateFactory implements Provider {
    private final ProviderModule module;
    private final Provider<TrackSearchSource> trackSearchSourceProvider;
    private final Provider<Resources> resourcesProvider;

    public DragDelegateFactory(ProviderModule providerModule, Provider<TrackSearchSource> trackSearchSourceProvider, Provider<Resources> resourcesProvider) {
        this.module = providerModule;
        this.trackSearchSourceProvider = trackSearchSourceProvider;
        this.resourcesProvider = resourcesProvider;
    }

    @Override // providers.Provider
    public DragDelegate get() {
        // Providers are called in parameter order, search source first and then resources, on
        // every get.
        return provideDragDelegate(this.module, this.trackSearchSourceProvider.get(), this.resourcesProvider.get());
    }

    public static DragDelegate provideDragDelegate(ProviderModule providerModule, TrackSearchSource trackSearchSource, Resources resources) {
        // A null result from the module raises NullPointerException.
        return Preconditions.checkNotNull(providerModule.createDragDelegate(trackSearchSource, resources));
    }
}
