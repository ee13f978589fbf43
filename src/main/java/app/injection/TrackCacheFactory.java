/*
 * Supplies TrackCache through TrackModule.provideTrackCache; get() delegates to the static create,
 * which needs only the module.
 */
package app.injection;

import app.cache.track.TrackCache;

public final class TrackCacheFactory implements javax.inject.Provider<TrackCache> {
  private final TrackModule module;

  public TrackCacheFactory(TrackModule module) {
    this.module = module;
  }

    /**
     * Yields the same TrackCache singleton as the module, passed through Preconditions.checkNotNullFromProvides.
     */
    public static TrackCache create(TrackModule module) {
        // A null from provideTrackCache is turned into a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideTrackCache());
    }

  @Override
  public TrackCache get() {
    return create(module);
  }
}
