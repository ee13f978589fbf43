/*
 * Contract for getting constraint settings as a Single and for reporting offline state.
 */
package app.tracks2;

import io.reactivex.Single;

import app.constraint.ConstraintSettings;

public interface TrackSource {
    Single<ConstraintSettings> getTracks();
    boolean isOffline();
}
