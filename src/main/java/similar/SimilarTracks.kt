package similar

import com.app.Track

/**
 * The tracks of GET artist/{artistId}/similar/playlist, as SimiliarTracksDeserializer reads them.
 */
data class SimilarTracks(val tracks: List<Track>)
