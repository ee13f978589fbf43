package app.filter;

import com.app.Track;

/**
 * Determines whether a {@link Track} is eligible.
 */
public interface TrackEligibility {

    /**
     * Determines whether the given {@link Track} is eligible based on the implemented rules or policy.
     *
     * @param track the track to evaluate
     * @return {@code true} if the track meets the eligibility criteria; {@code false} otherwise
     */
    boolean isEligible(Track track);
}
