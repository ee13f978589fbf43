/*
 * Queries the playlist content provider for the playlists visible to the user, ordered by
 * position, and turns the cursor into MediaCategory items.
 */
package app.playlist.api

import android.content.Context
import app.playback2.MediaCategory
import com.app.data.source.PlaylistContract

class PlaylistLoader(context: Context) {

    /**
     * Holds the application context rather than the one passed in, so the loader keeps no
     * reference to a shorter-lived context.
     */
    private val appContext = context.applicationContext

    fun loadPlaylists(): List<MediaCategory> {
        // A null cursor yields an empty list. use closes the cursor once listFromCursor has read
        // it, even if reading throws.
        return appContext.contentResolver
            .query(
                PlaylistContract.Playlists.CONTENT_URI,
                projection,
                "visible_for_user = ?",
                arrayOf("1"),
                "playlist.position"
            )
            ?.use { MediaCategory.listFromCursor(it, appContext.resources) } ?: emptyList()

    }

    companion object {
        /**
         * The last column is an aggregate, the count of track ids from track_playlist, exposed
         * under the name _count.
         */
        private val projection = arrayOf(
            "_id", "name", "description", "color", "image_path", "need_download",
            "count(track_playlist.track_id) as _count"
        )
    }
}
