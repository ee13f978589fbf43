/*
 * Supplies TrackSource by combining a TrackConstraintSource, a NetworkConnectionRepository and a
 * TrackCache: get() fetches each from its provider, and the static create builds the source
 * through TrackModule.provideTrackSource. The factory keeps no result, so reuse depends on the
 * module or on how this provider is wrapped.
 */
package app.injection;

import app.audio.io.NetworkConnectionRepository;
import app.cache.track.TrackCache;
import app.track.loader.TrackConstraintSource;
import app.tracks2.TrackSource;

public final class TrackSourceFactory implements javax.inject.Provider<TrackSource> {
  private final TrackModule module;
  private final javax.inject.Provider<TrackConstraintSource> constraintSourceProvider;
  private final javax.inject.Provider<NetworkConnectionRepository> connectionRepositoryProvider;
  private final javax.inject.Provider<TrackCache> trackCacheProvider;

  public TrackSourceFactory(TrackModule module, javax.inject.Provider<TrackConstraintSource> constraintSourceProvider, javax.inject.Provider<NetworkConnectionRepository> connectionRepositoryProvider, javax.inject.Provider<TrackCache> trackCacheProvider) {
    this.module = module;
    this.constraintSourceProvider = constraintSourceProvider;
    this.connectionRepositoryProvider = connectionRepositoryProvider;
    this.trackCacheProvider = trackCacheProvider;
  }

    /**
     * Builds the TrackSource through the module, then passes it through Preconditions.checkNotNullFromProvides. Argument order
     * matches TrackModule.provideTrackSource.
     */
    public static TrackSource create(TrackModule module, TrackConstraintSource constraintSource, NetworkConnectionRepository connectionRepository, TrackCache trackCache) {
        // A null from provideTrackSource becomes a NullPointerException via
        // checkNotNullFromProvides.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideTrackSource(constraintSource, connectionRepository, trackCache));
    }

  @Override
  public TrackSource get() {
    // Providers are asked left to right, constraint source, connection repository, then cache, and
    // each is queried anew per call.
    return create(module, constraintSourceProvider.get(), connectionRepositoryProvider.get(), trackCacheProvider.get());
  }
}
