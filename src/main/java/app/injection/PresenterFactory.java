package app.injection;

import app.audio.io.NetworkConnectionRepository;
import app.cache.track.TrackCache;
import app.track.loader.TrackConstraintSource;
import app.tracks2.TrackSource;

public final class PresenterFactory implements javax.inject.Provider {
    /**
     * Builds the TrackSource through the module, then passes it through rk.b_2.e. Argument order
     * matches TrackModule.providePresenter.
     */
    public static TrackSource create(TrackModule module, TrackConstraintSource constraintSource, NetworkConnectionRepository connectionRepository, TrackCache permissionProvider) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePresenter(constraintSource, connectionRepository, permissionProvider));
    }
}
