/*
 * Builds a PostPresentation from a JSON object with a required numeric id and optional imageUrl
 * and message strings, wrapping each in its value type. A missing required part raises a String
 * error inside an either block, which is rethrown to Gson as JsonParseException.
 */
package com.app.feed.model

import app.feed.ImageUrl
import app.feed.Message
import app.feed.PostId
import app.feed.PostPresentation
import app.util.result.fromNullableWithMessage
import arrow.core.raise.either
import arrow.core.identity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class PostPresentationJsonDeserializer : JsonDeserializer<PostPresentation> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): PostPresentation {
        return either<String, PostPresentation> {
            val jsonObj = json?.asJsonObject.fromNullableWithMessage {
                "$json - Is not a post presentation object"
            }.bind()

            // id is the only required field, so {"imageUrl":"x"} fails here with this message.
            val id = jsonObj["id"]?.asLong.fromNullableWithMessage {
                "$json - Does not post presentation id"
            }.bind()

            // An absent key gives null, which is passed on as a null field rather than an error,
            // and only present values are wrapped.
            val imageUrl = jsonObj["imageUrl"]?.asString
            val message = jsonObj["message"]?.asString

            PostPresentation(
                id = PostId(id),
                imageUrl = imageUrl?.let(::ImageUrl),
                message = message?.let(::Message)
            )
        }.fold(
            ifLeft = { error -> throw JsonParseException(error) },
            ifRight = ::identity
        )
    }

    companion object
}
