/*
 * Gson deserializer that builds NewsInnerContent from a JSON object with a "blocks" array and an
 * "entityMap" object. Each block goes back to the context as a NewsBlock and each map value as a
 * NewsEntity, keyed by its original JSON key. The work runs in an Arrow either block: a missing
 * field or failing block becomes a Left message, which is rethrown as JsonParseException.
 */
package com.app.feed.model

import arrow.core.Either
import arrow.core.raise.either
import arrow.core.sequence
import arrow.core.identity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import app.feed.NewsBlock
import app.feed.NewsEntity
import app.feed.NewsInnerContent
import java.lang.reflect.Type
import app.util.result.catchAll
import app.util.result.fromNullableWithMessage

class NewsInnerContentDeserializer: JsonDeserializer<NewsInnerContent>{
    override fun deserialize(json: JsonElement?,
                             type: Type?,
                             context: JsonDeserializationContext?): NewsInnerContent =
            when(val newsInnerContent = either<String, NewsInnerContent> {
                    val o = fromNullableWithMessage(json?.asJsonObject){ "$json - Is not a NewsInnerContent object" }.bind()
                    val blocksA = fromNullableWithMessage(o.get("blocks")?.asJsonArray){ "$json - Does not contain blocks for NewsInnerContent" }.bind()

                    // catchAll wraps each block's deserialization, and sequence folds the list
                    // into one result that is Left at the first failing block; for three blocks
                    // where the second throws, the Left carries that exception's message.
                    val blocks =
                            blocksA.toList().map {
                                blockJson ->
                                catchAll {
                                    context?.deserialize<NewsBlock>(blockJson, NewsBlock::class.java) as NewsBlock
                                }
                            }.sequence()
                                    .mapLeft { "One of block objects for NewsInnerContent contain error: ${it.message}" }.bind()

                    // takeUnless maps an explicit "entityMap": null to the missing-map message,
                    // since asJsonObject would throw on JsonNull.
                    val entityMapjson = fromNullableWithMessage(o.get("entityMap")?.takeUnless { it.isJsonNull }?.asJsonObject){ "$json - Does not contain entityMap for NewsInnerContent" }.bind()
                    val entityMap = mutableMapOf<String, NewsEntity>()


                    // Entity entries are not wrapped in catchAll, so a failing entry throws
                    // directly; an empty entityMap object yields an empty map.
                    for ((key, value) in entityMapjson.entrySet()){
                        entityMap[key] = context?.deserialize<NewsEntity>(value, NewsEntity::class.java) as NewsEntity
                    }

                    NewsInnerContent(blocks, entityMap)

                })
            {
                is Either.Right -> identity(newsInnerContent.value)
                // Left carries the error message
                is Either.Left -> throw JsonParseException(newsInnerContent.value)
            }
}
