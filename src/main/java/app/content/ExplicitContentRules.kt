package app.content

import app.cache.PermissionCheck
import app.filter.PriorityScorer
import app.filter.Scorer
import com.app.Track

/**
 * The explicit-content restriction of a track, on the same bit scale as the other track rules
 * (1 = allowed, 4 = restricted). A track with labels is explicit (as MusicSource and TrackMetadata
 * read it); it is restricted only while the user has explicit content switched off.
 */
class ExplicitContentRules(private val settings: PermissionCheck) : Scorer<Track>, PriorityScorer<Track> {

    private fun restriction(track: Track): Int =
        if (track.hasLabels() && !settings.isEnabled()) RESTRICTED else ALLOWED

    override fun score(track: Track): Int = restriction(track)

    override fun priority(track: Track): Int = restriction(track)

    private companion object {
        const val ALLOWED = 1
        const val RESTRICTED = 4
    }
}
