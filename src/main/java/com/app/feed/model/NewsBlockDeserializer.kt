package com.app.feed.model

import applicatives.applicative
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import app.either.EagerEither
import flow.ListKind
import flow.Result
import flow.identity
import mappers.mapLeft
import result.catchAll
import result.fromNullableWithMessage
import traverse.sequence
import java.lang.reflect.Type

class NewsBlockDeserializer : JsonDeserializer<NewsBlock> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): NewsBlock {
        // Each await stops at the first missing or null field. That field's message becomes the
        // error, and later fields are not read.
        val newsBlockResult = EagerEither.runEager<String, NewsBlock> {
            val newsBlockObj = await(fromNullableWithMessage(json?.asJsonObject) { "${json} - Is not a NewsBlock object" })
            val key = await(fromNullableWithMessage(newsBlockObj.get("key")?.asString) { "${json} - NewsBlock doesn't contain 'key'" })
            val text = await(fromNullableWithMessage(newsBlockObj.get("text")?.asString) { "${json} - NewsBlock doesn't contain 'text'" })
            val blockType = await(fromNullableWithMessage(newsBlockObj.get("type")?.asString) { "${json} - NewsBlock doesn't contain 'type'" })
            val entityRangesJson =
                await(fromNullableWithMessage(newsBlockObj.get("entityRanges")?.asJsonArray) { "${json} - NewsBlock doesn't contain 'entityRanges'" })
            // Each range is deserialized on its own. One failing element fails the whole block,
            // with that element's message.
            val typeMarker = await(
                entityRangesJson
                    .toList()
                    .map { catchAll { context?.deserialize<NewsBlockEntityRanges>(it, NewsBlockEntityRanges::class.java) as NewsBlockEntityRanges } }
                    .sequence(Result.applicative<Throwable>())
                    .mapLeft { "One of entityRanges objects for NewsBlock contain error: ${it.message}" }
            )

            NewsBlock(key, text, blockType, typeMarker as ListKind<NewsBlockEntityRanges>)
        }
        // Any error is rethrown as JsonParseException, so Gson reports it as an ordinary parse
        // failure.
        return when (newsBlockResult) {
            is Result.Success -> identity(newsBlockResult.component1())
            is Result.Error -> throw JsonParseException(newsBlockResult.component1())
        }
    }

}
