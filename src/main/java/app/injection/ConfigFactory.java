package app.injection;

import app.cache.track.TrackCache;

public final class ConfigFactory implements javax.inject.Provider {
    /**
     * Yields the same TrackCache singleton as the module, passed through rk.b_2.e.
     */
    public static TrackCache create(TrackModule module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideConfig());
    }
}
