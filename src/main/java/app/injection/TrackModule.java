/*
 * Supplies the objects behind AppComponent.createTrackComponent. The Bundle passed to the
 * constructor goes to the constraint loader, which together with network state and the shared
 * TrackCache forms the TrackRepository returned as TrackSource.
 */
package app.injection;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import app.audio.io.NetworkConnectionRepository;
import app.cache.track.TrackCache;
import app.notifier.text.RejectNotifierTextProvider;
import app.notifier.text.TextProvider;
import app.track.loader.TrackConstraintLoader;
import app.track.loader.TrackConstraintSource;
import app.tracks2.TrackRepository;
import app.tracks2.TrackSource;
import app.network.MusicApi;
import token.TokenDataSource;

import solnoto.net.huawei.R;

public class TrackModule {

    /**
     * The screen's arguments; they are read only by provideTrackConstraintSource.
     */
    private final Bundle arguments;

    public TrackModule(Bundle arguments) {
        this.arguments = arguments;
    }

    TextProvider provideTextProvider(Resources resources) {
        return new RejectNotifierTextProvider(resources);
    }

    /**
     * The cache parameter, named permissionProvider, is the same TrackCache that provideTrackCache
     * returns.
     */
    TrackSource provideTrackSource(TrackConstraintSource constraintSource, NetworkConnectionRepository connectionRepository, TrackCache permissionProvider) {
        return new TrackRepository(constraintSource, connectionRepository, permissionProvider);
    }

    TrackConstraintSource provideTrackConstraintSource(MusicApi musicApi, TokenDataSource tokenDataSource, Resources resources, Context context) {
        // The loader receives the module's arguments and the string resource R.string.track,
        // resolved here through Resources.
        return new TrackConstraintLoader(arguments ,musicApi, tokenDataSource, resources.getString(R.string.track), context);
    }

    TrackCache provideTrackCache() {
        // Returns the process-wide TrackCache singleton instead of creating a new cache.
        return TrackCache.getInstance();
    }


}
