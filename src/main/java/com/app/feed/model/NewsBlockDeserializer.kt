/*
 * Turns a JSON object into a NewsBlock for Gson. It gathers each validation failure as a message
 * inside an Arrow either block and throws that message as a JsonParseException at the end. Each
 * bind stops the block at the first failing step, so only the first problem is reported.
 */
package com.app.feed.model

import app.feed.NewsBlock
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import app.feed.NewsBlockEntityRanges
import arrow.core.Either
import arrow.core.raise.either
import arrow.core.identity
import app.util.result.catchAll
import app.util.result.fromNullableWithMessage
import arrow.core.sequence
import java.lang.reflect.Type

class NewsBlockDeserializer : JsonDeserializer<NewsBlock> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): NewsBlock {
        val newsBlockResult = either<String, NewsBlock> {
            val newsBlockObj = fromNullableWithMessage(json?.asJsonObject) { "${json} - Is not a NewsBlock object" }.bind()
            // An absent field and a JSON null field both give the "doesn't contain" message for
            // key; text and type follow the same rule.
            val key = fromNullableWithMessage(newsBlockObj.get("key")?.takeUnless { it.isJsonNull }?.asString) { "${json} - NewsBlock doesn't contain 'key'" }.bind()
            val text = fromNullableWithMessage(newsBlockObj.get("text")?.takeUnless { it.isJsonNull }?.asString) { "${json} - NewsBlock doesn't contain 'text'" }.bind()
            val blockType = fromNullableWithMessage(newsBlockObj.get("type")?.takeUnless { it.isJsonNull }?.asString) { "${json} - NewsBlock doesn't contain 'type'" }.bind()
            val entityRangesJson =
                fromNullableWithMessage(newsBlockObj.get("entityRanges")?.asJsonArray) { "${json} - NewsBlock doesn't contain 'entityRanges'" }.bind()
            // Each range is deserialized through the Gson context; sequence turns the list of
            // per-item results into one result holding all ranges or the first failure, whose
            // message is wrapped here, and an empty array gives an empty list.
            val typeMarker = (
                entityRangesJson
                    .toList()
                    .map { catchAll { context?.deserialize<NewsBlockEntityRanges>(it, NewsBlockEntityRanges::class.java) as NewsBlockEntityRanges } }
                    .sequence()
                    .mapLeft { "One of entityRanges objects for NewsBlock contain error: ${it.message}" }
            ).bind()

            NewsBlock(key, text, blockType, typeMarker)
        }
        // Right returns the built NewsBlock unchanged, while Left carries the message into the
        // thrown exception.
        return when (newsBlockResult) {
            is Either.Right -> identity(newsBlockResult.component1())
            is Either.Left -> throw JsonParseException(newsBlockResult.component1())
        }
    }

}
