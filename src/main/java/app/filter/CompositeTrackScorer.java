package app.filter;

import com.app.Track;
import com.app.constraints.ConstraintRules;

/**
 * Scores a track using a primary and a fallback scorer.
 * If the primary score is 1, that score is used; otherwise, the fallback score applies.
 */
public class CompositeTrackScorer implements Scorer<Track> {
    private final Scorer<ConstraintRules> primaryScorer;
    private final Scorer<ConstraintRules> fallbackScorer;

    public CompositeTrackScorer(Scorer<ConstraintRules> primaryScorer, Scorer<ConstraintRules> fallbackScorer) {
        this.primaryScorer = primaryScorer;
        this.fallbackScorer = fallbackScorer;
    }

    private int scoreRules(ConstraintRules rules) {
        int score = primaryScorer.score(rules);
        // A primary score of 1 is final. Any other primary value is discarded, and the fallback
        // may itself still return 1.
        return score == 1 ? 1 : fallbackScorer.score(rules);
    }

    @Override
    public int score(Track track) {
        // A file path gives 1 without consulting either scorer.
        return track.hasFilePath() ? 1 : scoreRules(track.getConstraintRules());
    }
}
