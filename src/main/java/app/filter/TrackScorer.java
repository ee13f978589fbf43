package app.filter;

import com.app.Track;
import com.app.constraints.ConstraintRules;

/**
 * Evaluates a {@link Track} based on its file path and constraint rules.
 * <p>
 * This scorer provides both:
 * <ul>
 *   <li>A numeric {@link #score(Track)} for tracks.</li>
 *   <li>A numeric {@link #priority(ConstraintRules)} for constraint rules.</li>
 * </ul>
 * </p>
 *
 * Scoring rules:
 * <ul>
 *   <li>Tracks with file paths always score 1</li>
 *   <li>Tracks whose constraint rules have the flag set score 8</li>
 *   <li>Otherwise, the score is 1</li>
 * </ul>
 */
public class TrackScorer implements Scorer<Track>, PriorityScorer<ConstraintRules> {

    /**
     * Returns a priority level based on constraint rules.
     *
     * @param rules the {@link ConstraintRules} for the track
     * @return 8 if the flag is set, otherwise 1
     */
    @Override
    public int priority(ConstraintRules rules) {
        // Uses the same flag rule as score below, so keep the two in step.
        return rules.isFlagSixSet() ? 8 : 1;
    }

    /**
     * Assigns a score to the given track based on its file path and constraints.
     *
     * @param track the {@link Track} to evaluate
     * @return a score where:
     * <ul>
     *   <li><b>1:</b> The track has a file path, or the flag is not set</li>
     *   <li><b>8:</b> The flag is set</li>
     * </ul>
     */
    @Override
    public int score(Track track) {
        // Returns before the constraint rules are read, so tracks with a file path never touch
        // them.
        if (track.hasFilePath()) {
            return 1;
        }
        // Any track without a file path reaches this point and needs constraint rules.
        ConstraintRules rules = track.getConstraintRules();
        return rules.isFlagSixSet() ? 8 : 1;
    }
}
