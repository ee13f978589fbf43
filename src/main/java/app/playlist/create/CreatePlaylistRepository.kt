/*
 * Creates a playlist row through a ContentResolver, running the insert on the IO dispatcher and
 * turning the URI it returns into the new row's id.
 */
package app.playlist.create

import android.content.ContentResolver
import android.content.ContentUris
import android.net.Uri
import com.app.data.source.PlaylistContract
import com.app.data.source.PlaylistUserInfo
import com.app.data.source.PlaylistValues.createPlaylistValues
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CreatePlaylistRepository(private val mContentResolver: ContentResolver) {

    suspend fun createPlaylist(
        name: String,
        visible: Boolean
    ): Long {
        val uri: Uri? = withContext(Dispatchers.IO) {
            // PlaylistUserInfo is built with -1L as its id argument, together with the caller's
            // visibility flag and name.
            val values = createPlaylistValues(
                PlaylistUserInfo(-1L, visible, name)
            )
            mContentResolver.insert(
                PlaylistContract.Playlists.CONTENT_URI,
                values
            )
        }
        // -1 when the provider did not insert the playlist
        return if (uri == null) -1L else {
            // parseId reads the last path segment as a number, so a URI ending in /42 yields 42;
            // it returns -1 when there is no segment and throws if the segment is not numeric.
            ContentUris.parseId(uri)
        }
    }
}
