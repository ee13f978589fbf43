package app.filter;

import com.app.Track;

/**
 * Composite interface for evaluating {@link Track} objects.
 * <p>
 * This interface extends:
 * <ul>
 *     <li>{@link Scorer}</li>
 *     <li>{@link PriorityScorer}</li>
 *     <li>{@link TrackPredicate}</li>
 *     <li>{@link TrackEligibility}</li>
 * </ul>
 * </p>
 */
public interface TrackScoreRule extends 
        Scorer<Track>, 
        PriorityScorer<Track>, 
        TrackPredicate, 
        TrackEligibility {
}
