package app.injection;

import android.content.Context;
import android.content.res.Resources;

import app.network.MusicApi;
import app.track.loader.TrackConstraintSource;
import token.TokenDataSource;

public final class TrackDataFactory implements javax.inject.Provider {
    /**
     * Delegates to TrackModule.provideTrackData, so the loader always receives the module's
     * Bundle. The result goes through rk.b_2.e.
     */
    public static TrackConstraintSource create(TrackModule module, MusicApi musicApi, TokenDataSource tokenDataSource, Resources resources, Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideTrackData(musicApi, tokenDataSource, resources, context));
    }
}
