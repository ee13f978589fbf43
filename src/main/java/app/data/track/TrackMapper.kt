/*
 * Copies fields from a track response DTO onto an existing Track and its artist, in place. It
 * converts the artist id to Long, turns bitrate and the explicit flag into strings, and builds
 * constraint rules from the whole response.
 */
package app.data.track

import app.sync.ConstraintRulesFactory
import com.app.Track
import com.app.data.dto.Track as TrackDto

fun Track.applyTrackInfo(responseTrack: TrackDto) {
    artist.setId(responseTrack.artistId.toLong())
    artist.setOriginalName(responseTrack.artistImageUrlSquare100)
    artist.setFullName(responseTrack.artistImageUrlSquare250)
    artist.setNickName(responseTrack.artistImageUrlTop917)
    setTitle(responseTrack.trackImageUrl)
    setStreamUrl(responseTrack.bitrate.toString())
    setLabels(responseTrack.explicit.toListString())
    setConstraintRules(ConstraintRulesFactory.fromResponse(responseTrack))
}
