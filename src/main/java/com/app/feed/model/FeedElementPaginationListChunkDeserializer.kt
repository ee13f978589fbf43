package com.app.feed.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import app.feed.FeedElement
import app.feed.FeedElementType
import app.resources.Logger
import app.feed.paging.PageChunk
import app.feed.paging.SuggestionItem
import java.lang.reflect.Type

/**
 * [JsonDeserializer] десериализации [PageChunk] элементов ленты.
 */
class FeedElementPaginationListChunkDeserializer : JsonDeserializer<PageChunk<FeedElement>> {

    override fun deserialize(
        json: JsonElement?,
        type: Type?,
        context: JsonDeserializationContext?
    ): PageChunk<FeedElement> {
        // A missing object or missing dates throws and fails the whole page, unlike a bad single
        // element.
        val jsonObject = json?.asJsonObject!!

        val dateFrom = jsonObject["dateFrom"]?.asLong!!
        val dateTo = jsonObject["dateTo"]?.asLong!!

        val feedElements = mutableListOf<FeedElement>()
        jsonObject.getAsJsonArray("feedElements")
            ?.forEach { element ->
                if (
                    element is JsonObject &&
                    FeedElementType.values().map { it.value }
                        .contains(element["type"].asString).not()
                ) {
                    return@forEach
                }
                try {
                    val feedElement =
                        context?.deserialize<FeedElement>(element, FeedElement::class.java) as FeedElement
                    feedElements.add(feedElement)
                } catch (e: JsonParseException) {
                    Logger.logException(TAG, e)
                }
            }

        // dateFrom and dateTo are passed through unchanged as the cursor for the next page.
        return PageChunk(
            items = feedElements,
            pages = SuggestionItem(dateFrom = dateFrom, dateTo = dateTo)
        )
    }

    companion object {
        private const val TAG = "FeedElementPaginationListChunkDeserializer"
    }
}
