/*
 * Converts backup objects for tracks, playlists, search queries and track-to-playlist links into
 * ContentValues rows. One ContentValues instance is shared by every conversion method: each call
 * adds its keys to that instance and returns it. Callers must call clear() between rows, or keys
 * from an earlier conversion stay in the result. A value held from one call changes when another
 * conversion runs.
 */
package app.backup2

import android.content.ContentValues
import app.time.DurationParser
import com.app.Track
import com.app.backup.data.PlaylistBackupObject
import com.app.backup.data.TrackBackupObject
import com.app.data.source.PlaylistValues

class BackupContentValues {
    private val values = ContentValues()

    fun clear() = values.clear()

    /**
     * Optional text columns are put only when non-null and non-empty. An empty title therefore
     * leaves the key absent, or still holding a prior row's title if clear() was skipped.
     */
    fun trackToValues(track: TrackBackupObject): ContentValues {
        values.put("track_id", track.id)
        values.put("owner_id", 0)
        values.put("where_from", where_from_backup)
        values.put("artist_id", track.artistId)
        if (track.title != null && track.title.isNotEmpty()) {
            values.put("title", track.title)
        }
        if (track.artist != null && track.artist.isNotEmpty()) {
            values.put("artist", track.artist)
        }
        if (track.forSearch != null && track.forSearch.isNotEmpty()) {
            values.put("for_search", track.forSearch)
        }
        if (track.size != null && track.size.isNotEmpty()) {
            values.put("size", track.size)
        }
        if (track.bitrate != null && track.bitrate.isNotEmpty()) {
            values.put("bitrate", track.bitrate)
        }
        // The duration is divided by 1000 before DurationParser formats it.
        values.put("duration", DurationParser.formatDuration(track.duration / 1000))
        if (track.image100 != null && track.image100.isNotEmpty()) {
            values.put("image100", track.image100)
        }
        if (track.image250 != null && track.image250.isNotEmpty()) {
            values.put("image250", track.image250)
        }
        if (track.imageBig != null && track.imageBig.isNotEmpty()) {
            values.put("image_big", track.imageBig)
        }
        if (track.trackImage != null && track.trackImage.isNotEmpty()) {
            values.put("track_image_url", track.trackImage)
        }
        // Stores the enum ordinal, so reordering Track.DownloadState changes what saved rows mean;
        // restored tracks start not downloaded, with download and playback allowed.
        values.put("download_status", Track.DownloadState.NOT_STARTED.ordinal)
        values.put("download_enabled", true)
        values.put("playback_enabled", true)
        // -1 marks a track with no saved play position, and the column is then left unset.
        if (track.playHistory != -1) {
            values.put("play_history_position", track.playHistory)
        }
        if (track.explicit != null && track.explicit.isNotEmpty()) {
            values.put("explicit", track.explicit)
        }
        values.put("constraint_rules", track.constraintRules)
        return values
    }

    fun playlistToValues(playlist: PlaylistBackupObject, position: Int): ContentValues {
        values.put("shared_id", playlist.sharedId)
        values.put("name", playlist.title)
        // A random colour is picked on each call, so restoring the same playlist twice can give
        // different colours.
        values.put("color", PlaylistValues.pickRandomColor())
        values.put("position", position)
        values.put("type", playlist.type)
        values.put("visible_for_user", 1)
        values.put("need_download", 0)
        return values
    }

    fun searchQueryToValues(searchQuery: String?): ContentValues {
        values.put("search_query", searchQuery)
        return values
    }

    fun trackPlaylistToValues(trackId: Int, playlistId: Int, position: Int): ContentValues {
        values.put("track_id", trackId)
        values.put("playlist_id", playlistId)
        values.put("position", position)
        return values
    }

    companion object {
        private const val where_from_backup = 1
    }
}
