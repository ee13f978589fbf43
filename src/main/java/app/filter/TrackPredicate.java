package app.filter;

import com.app.Track;

/**
 * Represents a predicate (a boolean-valued function) used to evaluate whether
 * a {@link Track} satisfies a certain condition.
 */
public interface TrackPredicate {

    /**
     * Evaluates the given track against a predefined condition or rule.
     *
     * @param track the {@link Track} object to be evaluated
     * @return {@code true} if the track satisfies the condition; {@code false} otherwise
     */
    boolean accepts(Track track);
}
