/*
 * Gson deserializer that builds a NewsEntity from a JSON object holding a string "type" and an
 * object "data", passing "data" back to the context to become NewsEntityData. The checks run in an
 * Arrow either block where each bind stops at the first missing piece with its message, and a Left
 * result is rethrown as JsonParseException.
 */
package com.app.feed.model

import arrow.core.Either
import arrow.core.raise.either
import arrow.core.identity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import app.feed.NewsEntity
import app.feed.NewsEntityData
import java.lang.reflect.Type
import app.util.result.fromNullableWithMessage

class NewsEntityDeserializer: JsonDeserializer<NewsEntity>{
    override fun deserialize(json: JsonElement?,
                             type: Type?,
                             context: JsonDeserializationContext?): NewsEntity =
            when(val newsEntityRange = either<String, NewsEntity> {
                    // Gson's asJsonObject throws on a non-object element rather than returning
                    // null, so this message covers only a null json.
                    val o = fromNullableWithMessage(json?.asJsonObject){ "$json - Is not a NewsEntity object" }.bind()
                    val type = fromNullableWithMessage(
                            nullable = o.get("type")?.asString
                    ){ "$json - NewsEntity doesn't contain 'type'" }.bind()
                    val data = fromNullableWithMessage(
                            nullable = o.get("data")?.asJsonObject
                    ){ "$json - NewsEntity doesn't contain 'data object'" }.bind()
                    // The result is cast directly, so a failure here throws from inside the block
                    // instead of becoming a Left message.
                    val e = context?.deserialize<NewsEntityData>(data, NewsEntityData::class.java) as NewsEntityData
                    NewsEntity(type, e)
                })
            {
                is Either.Right -> identity(newsEntityRange.value)
                // Left carries the error message
                is Either.Left -> throw JsonParseException(newsEntityRange.value)
            }
}
