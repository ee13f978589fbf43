package com.app.feed.model

import com.app.Track
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import app.feed.NewsArticle
import app.feed.NewsInnerContent
import java.lang.reflect.Type
import result.catchAll
import result.fromNullableWithMessage
import app.flow.b_2
import app.flow.e_2
import app.flow.l_2
import app.either.a_2

class NewsDeserializer : JsonDeserializer<NewsArticle> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NewsArticle {
        // A b_2.b_3 result is rethrown as JsonParseException with result.d() as its message, so
        // Gson reports it like any other parse error.
        return when (val result = a_2.a {
            val newsObject = fromNullableWithMessage(json?.asJsonObject) {
                "$json - Is not a news object"
            }.a()

            val id = fromNullableWithMessage(newsObject[Keys.jsonIdKey]?.asString) {
                "$json - News doesn't contain '_id'"
            }.a()
            // Unlike the fields below, 'contentJson' is read without a presence check.
            val contentJson = newsObject[Keys.jsonContentJsonKey]?.asJsonObject
            val innerContent = context?.deserialize<NewsInnerContent>(
                contentJson,
                NewsInnerContent::class.java
            ) as NewsInnerContent
            val imagePreview =
                fromNullableWithMessage(newsObject[Keys.jsonImagePreviewKey]?.asString) {
                    "$json - News doesn't contain 'imagePreview'"
                }.a()
            val title = fromNullableWithMessage(newsObject[Keys.jsonTitleKey]?.asString) {
                "$json - News doesn't contain 'title'"
            }.a()
            val internalTracksJson =
                fromNullableWithMessage(newsObject[Keys.jsonInternalTracksKey]?.asJsonArray) {
                    "$json - News doesn't contain 'internalTracks'"
                }.a()
            val tracksJson = fromNullableWithMessage(newsObject[Keys.jsonTracksKey]?.asJsonArray) {
                "$json - News doesn't contain 'tracks"
            }.a()

            // Each entry of "tracks" points by its trackId to an internal track with that id
            val matchedIJS = tracksJson.map {
                // A trackId with no matching internal id yields null and is dropped below, and
                // with repeated ids the first internal track wins. Order follows 'tracks':
                // trackIds [2, 9] against internal ids [1, 2] give one Track, the one with id 2.
                val trackId = it.asJsonObject[Keys.jsonTrackIdKey].asLong

                (return@map (internalTracksJson.firstOrNull { ij ->
                    ij.asJsonObject[Keys.jsonIntIdKey].asLong == trackId
                }))
            }.filterNotNull()

            // All tracks must deserialize; the first failure becomes the error message
            val tracks = y1.a_2.b(
                b2.b_2.b(matchedIJS.map {
                    catchAll {
                        context!!.deserialize<Track>(it, Track::class.java) as Track
                    }
                }, x1.a_2.a() as w1.a_2<String>)
            ) {
                "One of track objects for News contain error: ${it.message}"
            }.a() as e_2<Track>

            NewsArticle(id, imagePreview, title, innerContent, tracks)
        }) {
            is b_2.c_2 -> l_2.a(result.d())
            is b_2.b_3 -> throw JsonParseException(result.d())
        }
    }

    private companion object Keys {


        const val jsonTitleKey = "title"
        const val jsonIdKey = "_id"
        const val jsonImagePreviewKey = "imagePreview"
        const val jsonContentJsonKey =
            "contentJson"
        const val jsonInternalTracksKey = "internalTracks"
        const val jsonTracksKey = "tracks"

        /**
         * 'trackId' in 'tracks' entries is matched against 'id' in 'internalTracks' entries, not
         * against the article's '_id'.
         */
        const val jsonTrackIdKey = "trackId"
        const val jsonIntIdKey = "id"

    }
}
