package app.filter;

import app.domain.repository.Repository;

import com.app.constraints.ConstraintRules;

/**
 * Scores constraint rules as 1 when the flag matching the current network state is set, otherwise 2.
 */
public class NetworkScorer implements Scorer<ConstraintRules> {
    private final Repository networkState;

    public NetworkScorer(Repository networkState) {
        this.networkState = networkState;
    }

    private boolean isHighQualityAllowed(ConstraintRules rules) {
        // Exactly one flag is checked: 16 while busy, otherwise 4.
        return networkState.isBusy() ? rules.intersects(16) : rules.intersects(4);
    }

    @Override
    public int score(ConstraintRules rules) {
        // Uses the same 1 and 2 scale as RatingPolicyScorer, so the two can be combined.
        return isHighQualityAllowed(rules) ? 1 : 2;
    }
}
