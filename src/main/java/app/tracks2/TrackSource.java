package app.tracks2;

import reactive.Single2;

import app.constraint.ConstraintSettings;

/**
 * Supplies constraint settings asynchronously and reports whether the source is offline.
 */
public interface TrackSource {
    Single2<ConstraintSettings> getTracks();
    boolean isOffline();
}
