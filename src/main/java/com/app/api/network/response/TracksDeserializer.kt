/*
 * Gson adapter that builds a Tracks page from a response object. It converts the Gson tree to an
 * org.json object, reads paging data from the root, parses each entry of an optional "tracks"
 * array with TrackFactory and reads an optional genreId.
 */
package com.app.api.network.response

import com.app.Track
import com.app.model.Tracks
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import app.dto.applyPaging
import app.net.ApiException
import app.net.IntPageList
import org.json.JSONArray
import org.json.JSONObject
import app.audio.io.TrackFactory
import app.resources.Logger
import java.lang.reflect.Type

class TracksDeserializer : JsonDeserializer<Tracks?> {

    private fun parseTracks(root: JSONObject): Tracks {
        val trackList = mutableListOf<Track>()
        val paging: IntPageList = IntPageList().applyPaging(root)
        if (root.has("tracks")) {
            val trackArray: JSONArray = root.getJSONArray("tracks").apply {
                Logger.debug("ZTrackListTask", "tracks.length() - ${length()}")
            }
            for (i in 0 until trackArray.length()) {
                val item: JSONObject = trackArray.getJSONObject(i)
                val track: Track? = TrackFactory.parseTrack(item)
                // Entries that TrackFactory returns as null are skipped, so the list can be
                // shorter than the array.
                track?.let(trackList::add)
            }
        }
        return Tracks(
            tracks = trackList,
            pageList = paging,
            genreId = if (root.has("genreId")) root.getLong("genreId") else -1
        )
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Tracks? {
        // Null json becomes the string "null" here; any input that validateNotEmpty rejects
        // becomes a JsonParseException with the fixed message.
        if (!ApiException.validateNotEmpty(json.toString())) {
            throw JsonParseException(ERROR_MSG_PARSE)
        }

        val rootObj = json!!.asJsonObject.toString()
        val jsonObject = JSONObject(rootObj)
        return parseTracks(jsonObject)
    }

    companion object {
        private const val ERROR_MSG_PARSE = "Tracks parse error"
    }

}
