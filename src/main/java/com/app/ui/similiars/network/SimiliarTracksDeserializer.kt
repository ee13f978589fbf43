/*
 * Gson deserializer that turns the tracks array of a JSON object into SimilarTracks, handing each
 * element to the context as a Track.
 */
package com.app.ui.similiars.network

import com.app.Track
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import similar.SimilarTracks

class SimiliarTracksDeserializer : JsonDeserializer<SimilarTracks> {

    @Throws(JsonParseException::class)
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SimilarTracks {
        // Only an absent tracks field leads to the JsonParseException below; an empty array yields
        // SimilarTracks with an empty list.
        val similarTracks = json.asJsonObject?.getAsJsonArray("tracks")?.let {
            it.map { trackJson ->
                val track: Track = context.deserialize(trackJson, Track::class.java)
                track
            }
        }
        return similarTracks?.let {
            SimilarTracks(it)
        } ?: throw JsonParseException("Tracks is not an array or field is not present")
    }
}
