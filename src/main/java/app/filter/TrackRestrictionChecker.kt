/*
 * Answers track restriction questions through injected helpers. Acceptance and eligibility pass
 * straight through, while priority and score merge several helpers' results with bitwise or.
 * Priority reads the track's constraint rules separately for each of the two rules-based scorers.
 */
package app.filter

import app.content.ExplicitContentRules
import com.app.Track
import com.app.constraints.ConstraintRules

class TrackRestrictionChecker(
    private val mTrackDownloadHelper: PriorityScorer<ConstraintRules>,
    private val mTrackPlaybackHelper: Scorer<Track>,
    private val mExplicitContentHelper: ExplicitContentRules,
    private val mForegroundModeHelper: TrackPredicate,
    private val mForegroundNotificationHelper: TrackEligibility,
    private val mRejectedByPossessorHelper: TrackScorer
) : TrackScoreRule {

    override fun accepts(track: Track): Boolean = mForegroundModeHelper.accepts(track)

    override fun isEligible(track: Track): Boolean {
        return this.mForegroundNotificationHelper.isEligible(track)
    }

    override fun priority(track: Track): Int {
        // Results are merged with or rather than added, so equal values collapse and different
        // bits combine. For example, 1 or 2 gives 3, while 2 or 2 stays 2.
        return this.mRejectedByPossessorHelper.priority(track.getConstraintRules()) or
            this.mTrackDownloadHelper.priority(track.getConstraintRules()) or
            this.mExplicitContentHelper.priority(track)
    }

    override fun score(track: Track): Int {
        return (this.mTrackPlaybackHelper.score(track) or this.mExplicitContentHelper.score(track)) or this.mRejectedByPossessorHelper.score(track)
    }
}
