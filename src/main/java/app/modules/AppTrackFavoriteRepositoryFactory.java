/*
 * Supplies a TrackFavoriteRepository by handing the provider's context to
 * AppServices.getTrackFavoriteRepository through a static method that get() delegates to.
 */
package app.modules;

import android.content.Context;

import app.playlist.TrackFavoriteRepository;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() looks up the App's music provider through AppServices using the current context; this
 * provider keeps nothing.
 */
public final class AppTrackFavoriteRepositoryFactory implements Provider {
    private final AppServices service;
    private final Provider<Context> contextProvider;

    public AppTrackFavoriteRepositoryFactory(AppServices appServices, Provider<Context> contextProvider) {
        this.service = appServices;
        this.contextProvider = contextProvider;
    }

    @Override // providers.Provider
    public TrackFavoriteRepository get() {
        return provideTrackFavoriteRepository(this.service, this.contextProvider.get());
    }

    /**
     * Static, so the same lookup can run without a factory instance.
     */
    public static TrackFavoriteRepository provideTrackFavoriteRepository(AppServices appServices, Context context) {
        // Preconditions.checkNotNull throws NullPointerException if AppServices returns null, so
        // callers never receive null.
        return Preconditions.checkNotNull(appServices.getTrackFavoriteRepository(context));
    }
}
