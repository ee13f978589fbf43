/*
 * Turns a Gson JSON object into a Post by requiring a tracks array, then handing the
 * postPresentation field and each track element to the Gson context and combining the results. All
 * steps run inside one Arrow either block with String errors, so the first missing or failing part
 * stops the build and its message becomes the JsonParseException thrown to Gson.
 */
package com.app.feed.model

import app.feed.Post
import app.feed.PostPresentation
import app.util.result.catchAll
import app.util.result.fromNullableWithMessage
import arrow.core.Either
import arrow.core.raise.either
import arrow.core.sequence
import arrow.core.identity
import com.app.Track
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class PostDeserializer : JsonDeserializer<Post> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): Post {
        // Each bind() stops at the first Left, and the message is rethrown below as JsonParseException,
        // the failure type Gson callers expect.
        return either<String, Post> {
            val jsonObj = json?.asJsonObject.fromNullableWithMessage {
                "$json - Is not a post object"
            }.bind()

            // A missing tracks key gives null here and becomes the error, while an empty array is
            // accepted and yields a post with no tracks.
            val jsonTracks = jsonObj["tracks"]
                ?.asJsonArray
                .fromNullableWithMessage {
                    "$json - Does not contain tracks for post"
                }.bind()

            // Any failure raised while the context deserializes postPresentation is turned into a
            // String error that carries the exception message, so it joins the same short-circuit
            // path as the null checks.
            val postPresentation = catchAll {
                context?.deserialize<PostPresentation>(
                    jsonObj["postPresentation"],
                    PostPresentation::class.java
                ) as PostPresentation
            }.mapLeft { error ->
                "Post presentation contains error: ${error.message}"
            }.bind()

            // Every track must deserialize; the first failure fails the whole post
            val tracks = jsonTracks
                .map { element ->
                    catchAll {
                        // Each element becomes its own Either, and sequence turns the list of them
                        // into one result that holds the first Left, so with three tracks where
                        // the second fails the post reports that second error.
                        context?.deserialize<Track>(element, Track::class.java) as Track
                    }
                }
                .sequence()
                .mapLeft { error ->
                    "One of track objects for post contain error: ${error.message}"
                }.bind()

            // sequence already gives a concrete list.
            Post(
                postPresentation = postPresentation,
                tracks = tracks
            )
        }.fold(
            ifLeft = { error -> throw JsonParseException(error) },
            ifRight = ::identity
        )
    }

    companion object
}
