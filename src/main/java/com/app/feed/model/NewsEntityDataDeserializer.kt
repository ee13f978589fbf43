/*
 * Reads a NewsEntityData from a JSON object whose only field, 'src', is optional. The object
 * itself is required, but a missing or JSON-null 'src' leaves src at its initial value instead of
 * raising an error. Failures surface as JsonParseException through the same either-and-throw
 * pattern as the article deserializer.
 */
package com.app.feed.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import app.feed.NewsEntityData
import java.lang.reflect.Type
import app.util.result.fromNullableWithMessage
import arrow.core.Either
import arrow.core.identity
import arrow.core.raise.either

class NewsEntityDataDeserializer : JsonDeserializer<NewsEntityData> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NewsEntityData {
        // This is declared outside the either block so the optional branch can assign it, and the
        // constructor reads whatever value ends up here.
        var src = ""
        // As in NewsDeserializer, an Either.Left result becomes a JsonParseException.
        return when (val result = either<String, NewsEntityData> {
            val newsEntityObject =
                fromNullableWithMessage(json?.asJsonObject) { "$json - Is not a NewsEntityData object" }.bind()
            val srcCheck = newsEntityObject[Keys.jsonSrcKey]
            // Unlike the fields in NewsDeserializer, absence is not an error here; only a present,
            // non-null src is read.
            if (srcCheck != null && !srcCheck.isJsonNull)
                src = fromNullableWithMessage(srcCheck.asString) { "$json -  NewsEntityData does not contain 'src'" }.bind()
            NewsEntityData(
                src = src
            )
        }) {
            is Either.Right -> identity(result.value)
            is Either.Left -> throw JsonParseException(result.value)
        }
    }

    /**
     * Unlike the Keys in NewsDeserializer, this object is not private, so other code can refer to
     * jsonSrcKey.
     */
    companion object Keys {


        const val jsonSrcKey = "src"

    }
}
