/*
 * Builds an Artist from a JSON object when constructed, and getArtist later returns it. Missing or
 * unconvertible name or id raises a JSONException, which is printed, and getArtist then returns
 * null. Absent image URIs become empty strings, which are stored through setOriginalName and
 * setFullName.
 */
package app.dto

import com.app.api.Artist
import org.json.JSONException
import org.json.JSONObject

class ArtistParser(artistJson: JSONObject) {
    private var artist: Artist? = null

    init {
        try {
            // Strips every leading and trailing character at or below a space, control characters
            // included.
            val name: String = artistJson.getString("name").trim { it <= ' ' }
            val id: Long = artistJson.getLong("id")
            val smallImageUri: String = artistJson.optString("smallImageUri")
            val imageUri: String = artistJson.optString("imageUri")

            val newArtist = Artist()
            newArtist.setId(id)
            newArtist.setName(name)
            newArtist.setOriginalName(smallImageUri)
            newArtist.setFullName(imageUri)
            artist = newArtist
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    fun getArtist(): Artist? {
        return artist
    }
}
