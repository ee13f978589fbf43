package app.dorvelio

import com.app.Track
import jh.c_2

/**
 * When CachedPlaylistRepository serves cached tracks, it reuses the isFirst value from the latest
 * fetch.
 */
data class DorveLioResponse(
        @c_2("tracks")
        val tracks: List<Track>,
        @c_2("isFirst")
        val isFirst: Boolean
)
