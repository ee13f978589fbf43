package app.filter;

import app.dialog2.ForegroundState;
import app.domain.repository.Repository;

import com.app.constraints.ConstraintRules;

/**
 * Scores constraint rules as 1 when they are restricted under the current conditions, otherwise 2.
 */
public class RatingPolicyScorer implements Scorer<ConstraintRules> {
    private final ForegroundState policy;
    private final Repository networkState;

    public RatingPolicyScorer(ForegroundState policy, Repository networkState) {
        this.policy = policy;
        this.networkState = networkState;
    }

    /**
     * Determines if the track is restricted based on rules and current conditions.
     *
     * @param rules The track's constraint rules to be evaluated.
     * @return true if the track is restricted, false otherwise.
     */
    private boolean isRestricted(ConstraintRules rules) {
        // Either condition alone restricts. Flag 16 only counts while busy, and special mode only
        // counts while in the foreground.
        return (networkState.isBusy() && rules.intersects(16)) ||
                (policy.isForeground() && rules.isSpecialMode());
    }

    @Override
    public int score(ConstraintRules rules) {
        // 1 means restricted, so a lower score is the stricter one.
        return isRestricted(rules) ? 1 : 2;
    }
}
