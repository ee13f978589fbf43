package app.filter;

import app.domain.repository.Repository;

import com.app.Track;
import com.app.constraints.ConstraintRules;

/**
 * Accepts a track when the repository is not busy and the track's rules are in special mode.
 */
public class TrackAvailabilityFilter implements TrackPredicate {
    /**
     * The busy state is read on every call rather than cached, so the result can change between
     * calls for the same track.
     */
    private final Repository networkState;

    public TrackAvailabilityFilter(Repository networkState) {
        this.networkState = networkState;
    }

    /**
     * Determines if a track is allowed based on the given rules and network state.
     *
     * @param rules The track's constraint rules.
     * @return true if the track is allowed, false otherwise.
     */
    private boolean isAllowedBy(ConstraintRules rules) {
        // While the repository is busy, every track is rejected whatever its rules say.
        return !networkState.isBusy() && rules.isSpecialMode();
    }

    @Override
    public boolean accepts(Track track) {
        return isAllowedBy(track.getConstraintRules());
    }
}
