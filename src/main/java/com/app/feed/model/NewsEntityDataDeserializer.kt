package com.app.feed.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import app.feed.NewsEntityData
import java.lang.reflect.Type
import result.fromNullableWithMessage
import app.flow.b_2
import app.flow.l_2
import app.either.a_2

class NewsEntityDataDeserializer : JsonDeserializer<NewsEntityData> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NewsEntityData {
        // Declared outside the block so its default is what gets returned when 'src' is absent.
        var src = ""
        // As in NewsDeserializer, a b_2.b_3 result becomes a JsonParseException.
        return when (val result = a_2.a {
            var newsEntityObject =
                fromNullableWithMessage(json?.asJsonObject) { "$json - Is not a NewsEntityData object" }.a()
            val srcCheck = newsEntityObject[Keys.jsonSrcKey]
            // 'src' is optional, so a missing key raises no error and only a present one is read.
            if (srcCheck != null)
                src = fromNullableWithMessage(srcCheck.asString) { "$json -  NewsEntityData does not contain 'src'" }.a()
            NewsEntityData(
                src = src
            )
        }) {
            is b_2.c_2 -> l_2.a(result.d())
            is b_2.b_3 -> throw JsonParseException(result.d())
        }
    }

    companion object Keys {


        const val jsonSrcKey = "src"

    }
}
