/*
 * Playlist payload; Gson maps the JSON fields tracks and isFirst onto it.
 */
package app.dorvelio

import com.app.Track
import com.google.gson.annotations.SerializedName

data class DorveLioResponse(
        @SerializedName("tracks")
        val tracks: List<Track>,
        @SerializedName("isFirst")
        val isFirst: Boolean
)
