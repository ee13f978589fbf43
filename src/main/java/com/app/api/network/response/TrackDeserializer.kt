package com.app.api.network.response

import com.app.Track
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import app.either.EagerEither
import app.flow.Identities
import flow.Result
import org.json.JSONObject
import app.audio.io.TrackFactory
import result.catchAll
import result.fromNullableWithMessage
import java.lang.reflect.Type

class TrackDeserializer : JsonDeserializer<Track?> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Track? {
        val result = EagerEither.eagerEitherOnPool {
            // A null json ends the block with an error that includes the raw text.
            val rootObj: JsonObject = fromNullableWithMessage(json?.asJsonObject) {
                "${json?.toString()} - is not a Track object"
            }.await()
            // The Gson tree is turned back into text because TrackFactory reads org.json objects.
            val track = catchAll {
                TrackFactory.parseTrack(JSONObject(rootObj.toString()))
            }

            // Keeps the parsed value and prefixes any error message so the cause stays readable.
            when (track) {
                is Result.Success -> Result.Success(track.value)
                is Result.Error -> Result.Error("track item json contain error: ${track.value.message}")
            }.await()

        }

        // An Error is thrown here, never returned as a null Track.
        return when (result) {
            is Result.Success -> Identities.identity(result.value)
            is Result.Error -> throw JsonParseException(result.value)
        }
    }

}
