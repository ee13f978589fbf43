/*
 * Gson adapter that turns one JSON object into a Track by writing it back to text, parsing that
 * with org.json and delegating to TrackFactory. Failures are gathered as a String error inside an
 * Arrow either block and rethrown as JsonParseException.
 */
package com.app.api.network.response

import com.app.Track
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import arrow.core.raise.either
import app.flow.Identities
import arrow.core.Either
import org.json.JSONObject
import app.audio.io.TrackFactory
import app.util.result.catchAll
import app.util.result.fromNullableWithMessage
import java.lang.reflect.Type

class TrackDeserializer : JsonDeserializer<Track?> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Track? {
        val result = either<String, Track?> {
            // Null input short-circuits the either block; the message then reads "null - is not a
            // Track object".
            val rootObj: JsonObject = fromNullableWithMessage(json?.asJsonObject) {
                "${json?.toString()} - is not a Track object"
            }.bind()
            // catchAll captures exceptions from the org.json parse or TrackFactory, and the when
            // below turns them into a message with a fixed prefix.
            val track = catchAll {
                TrackFactory.parseTrack(JSONObject(rootObj.toString()))
            }

            when (track) {
                is Either.Right -> Either.Right(track.value)
                is Either.Left -> Either.Left("track item json contain error: ${track.value.message}")
            }.bind()

        }

        return when (result) {
            is Either.Right -> Identities.identity(result.value)
            is Either.Left -> throw JsonParseException(result.value)
        }
    }

}
