package app.playback2

/**
 * One row of the `track_playlist` table: a track in a playlist, at a position (-1 leaves the
 * position to the provider, which puts the track last).
 */
class PlaylistTrackRow @JvmOverloads constructor(
    val trackId: Long,
    val playlistId: Long,
    val position: Long = -1L
)
