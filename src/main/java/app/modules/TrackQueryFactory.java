/*
 * Provider for a TrackQuery: get reads a ContentResolver and Resources from their providers and,
 * via provideTrackQuery, has ProviderModule.createTrackQuery build a PlaylistSearchSource over the
 * TrackDatabase singleton.
 */
package app.modules;

import android.content.ContentResolver;
import android.content.res.Resources;

import app.db.tasks.TrackQuery;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackQueryFactory implements Provider {
    private final ProviderModule module;
    private final Provider<ContentResolver> contentResolverProvider;
    private final Provider<Resources> resourcesProvider;

    public TrackQueryFactory(ProviderModule providerModule, Provider<ContentResolver> contentResolverProvider, Provider<Resources> resourcesProvider) {
        this.module = providerModule;
        this.contentResolverProvider = contentResolverProvider;
        this.resourcesProvider = resourcesProvider;
    }

    @Override // providers.Provider
    public TrackQuery get() {
        // Both providers are queried again on every get.
        return provideTrackQuery(this.module, this.contentResolverProvider.get(), this.resourcesProvider.get());
    }

    public static TrackQuery provideTrackQuery(ProviderModule providerModule, ContentResolver contentResolver, Resources resources) {
        // checkNotNull turns a null result into NullPointerException.
        return Preconditions.checkNotNull(providerModule.createTrackQuery(contentResolver, resources));
    }
}
