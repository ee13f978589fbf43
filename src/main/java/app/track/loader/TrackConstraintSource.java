package app.track.loader;

import app.constraint.ConstraintSettings;

import wk.u_2;

/**
 * Exposes track constraint rules, the cached flag and the track uid.
 */
public interface TrackConstraintSource {

    u_2<ConstraintSettings> loadRules();

    boolean isCached();

    long getTrackUid();

}
