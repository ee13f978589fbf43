package app.injection;

import app.cache.track.TrackCache;

public final class ConfigFactory implements xl.a_2 {
    /**
     * Yields the same TrackCache singleton as the module, passed through rk.b_2.e.
     */
    public static TrackCache create(TrackModule module) {
        return rk.b_2.e(module.provideConfig());
    }
}
