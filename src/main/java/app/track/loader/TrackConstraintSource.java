/*
 * Contract for a track's constraint source: a Single of constraint settings, whether the track is
 * cached, and the track id.
 */
package app.track.loader;

import app.constraint.ConstraintSettings;

import io.reactivex.Single;

public interface TrackConstraintSource {

    Single<ConstraintSettings> loadRules();

    boolean isCached();

    long getTrackUid();

}
