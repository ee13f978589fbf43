/*
 * Turns a Gson JSON object into a NewsArticle, reading each required field inside an Arrow either
 * block so that the first missing or malformed field stops parsing with a descriptive message. The
 * nested content object and each track are handed back to the Gson context, so NewsInnerContent
 * and Track use whatever adapters that context has registered. Tracks are chosen by joining the
 * 'tracks' array, whose entries carry trackId, to 'internalTracks' entries by their id field. Any
 * Left result is finally thrown as JsonParseException.
 */
package com.app.feed.model

import com.app.Track
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import app.feed.NewsArticle
import app.feed.NewsInnerContent
import java.lang.reflect.Type
import app.util.result.catchAll
import app.util.result.fromNullableWithMessage
import arrow.core.Either
import arrow.core.identity
import arrow.core.raise.either
import arrow.core.sequence

class NewsDeserializer : JsonDeserializer<NewsArticle> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): NewsArticle {
        // An Either.Left result is rethrown as JsonParseException with its value as the message, so
        // Gson reports it like any other parse error.
        return when (val result = either<String, NewsArticle> {
            val newsObject = fromNullableWithMessage(json?.asJsonObject) {
                "$json - Is not a news object"
            }.bind()

            // Each bind ends the whole block at the first Left, so once one field is missing the
            // fields after it are never read.
            val id = fromNullableWithMessage(newsObject[Keys.jsonIdKey]?.asString) {
                "$json - News doesn't contain '_id'"
            }.bind()
            // Like the fields below, 'contentJson' must be present.
            val contentJson = fromNullableWithMessage(
                newsObject[Keys.jsonContentJsonKey]?.takeUnless { it.isJsonNull }?.asJsonObject
            ) {
                "$json - News doesn't contain 'contentJson'"
            }.bind()
            // Parsing of the content object is left to the context, and the result is cast, so the
            // context has to produce a NewsInnerContent here.
            val innerContent = context?.deserialize<NewsInnerContent>(
                contentJson,
                NewsInnerContent::class.java
            ) as NewsInnerContent
            val imagePreview =
                fromNullableWithMessage(newsObject[Keys.jsonImagePreviewKey]?.asString) {
                    "$json - News doesn't contain 'imagePreview'"
                }.bind()
            val title = fromNullableWithMessage(newsObject[Keys.jsonTitleKey]?.asString) {
                "$json - News doesn't contain 'title'"
            }.bind()
            val internalTracksJson =
                fromNullableWithMessage(newsObject[Keys.jsonInternalTracksKey]?.asJsonArray) {
                    "$json - News doesn't contain 'internalTracks'"
                }.bind()
            val tracksJson = fromNullableWithMessage(newsObject[Keys.jsonTracksKey]?.asJsonArray) {
                "$json - News doesn't contain 'tracks"
            }.bind()

            // Each entry of "tracks" points by its trackId to an internal track with that id
            val matchedIJS = tracksJson.map {
                // A tracks entry lacking trackId fails the whole article rather than being
                // skipped. Entries whose trackId matches no internal id are dropped by
                // filterNotNull, and if internal ids repeat, firstOrNull takes the first. For
                // example, trackIds 5 and 9 against internal ids 5 and 7 yield one track, ordered
                // as in 'tracks', not 'internalTracks'.
                val trackId = fromNullableWithMessage(it.asJsonObject[Keys.jsonTrackIdKey]?.asLong) {
                    "$json - Track entry doesn't contain 'trackId'"
                }.bind()

                (return@map (internalTracksJson.firstOrNull { ij ->
                    ij.asJsonObject[Keys.jsonIntIdKey].asLong == trackId
                }))
            }.filterNotNull()

            // All tracks must deserialize; the first failure becomes the error message
            val tracks = (
                matchedIJS.map {
                    // A failure while deserializing a single track is wrapped here rather than
                    // escaping. sequence then yields either the complete list or the first Left,
                    // whose message is prefixed in mapLeft.
                    catchAll {
                        context!!.deserialize<Track>(it, Track::class.java) as Track
                    }
                }.sequence()
            ).mapLeft {
                "One of track objects for News contain error: ${it.message}"
            }.bind()

            // The arguments are positional, so reordering NewsArticle's parameters could silently
            // swap id, imagePreview and title, which are all strings.
            NewsArticle(id, imagePreview, title, innerContent, tracks)
        }) {
            is Either.Right -> identity(result.value)
            is Either.Left -> throw JsonParseException(result.value)
        }
    }

    /**
     * These are the JSON field names read above, kept private so only this deserializer uses them.
     */
    private companion object Keys {


        const val jsonTitleKey = "title"
        const val jsonIdKey = "_id"
        const val jsonImagePreviewKey = "imagePreview"
        const val jsonContentJsonKey =
            "contentJson"
        const val jsonInternalTracksKey = "internalTracks"
        const val jsonTracksKey = "tracks"

        const val jsonTrackIdKey = "trackId"
        const val jsonIntIdKey = "id"

    }
}
