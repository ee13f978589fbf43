/*
 * Loads a playlist's tracks through the content resolver and converts the cursor into Track
 * objects.
 */
package app.playlist4

import android.content.Context
import app.audio.io.TrackDatabase
import com.app.Track
import com.app.data.source.PlaylistContract
import com.app.data.source.PlaylistProvider

class PlaylistTracksSource(context: Context) {

    /**
     * Only the application context is kept, so this object does not hold on to a shorter-lived
     * context.
     */
    private val context: Context = context.applicationContext

    fun tracksForPlaylist(playlistId: Long): List<Track> {

        // The rows are sorted by track_playlist.position, so the returned list follows playlist
        // order.
        val cursor = context.contentResolver.query(
            PlaylistContract.Playlists.buildUriForId(playlistId),
            PlaylistProvider.PROJECTION,
            "playlist_id = ?",
            arrayOf(playlistId.toString()),
            "track_playlist.position"
        )

        return TrackDatabase.TrackCursor(cursor).allTracks
    }
}
