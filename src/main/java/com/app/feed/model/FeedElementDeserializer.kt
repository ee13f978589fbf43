/*
 * Turns one JSON feed element into a FeedElement for Gson. The id and type fields are read first.
 * The type string then picks which class the elementPresentation object is deserialized into
 * through the Gson context. Each step yields an Arrow Either, and bind stops at the first Left.
 * Any error message is finally thrown as JsonParseException, so callers see either a FeedElement
 * or that exception.
 */
package com.app.feed.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import arrow.core.raise.either
import app.feed.FeedElement
import app.feed.FeedElementType
import app.feed.NewsArticle
import app.feed.Post
import app.feed.response.TracksFeedElement
import arrow.core.Either
import arrow.core.left
import arrow.core.identity
import app.util.result.catchAll
import app.util.result.fromNullableWithMessage
import java.lang.reflect.Type

class FeedElementDeserializer : JsonDeserializer<FeedElement> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): FeedElement {
        return either<String, FeedElement> {

            // A null element gives the first Left, with the raw JSON embedded in the message.
            val jsonObject =
                json?.asJsonObject.fromNullableWithMessage { "$json - Is not a feed element object" }.bind()

            // The id and type are mandatory, and the absence of either stops parsing before the
            // presentation is read.
            val feedElementId = jsonObject["id"]?.asLong.fromNullableWithMessage {
                "$json - Feed element does not contain 'id'"
            }.bind()

            val feedElementType = jsonObject["type"]?.asString.fromNullableWithMessage {
                "$json - Feed element does not contain 'type'"
            }.bind()

            // Each known type runs the nested deserialize inside catchAll. Any exception,
            // including the cast of a null result, becomes a Left whose message gets a
            // type-specific prefix. An unrecognised type string is an error, not a skipped
            // element.
            val elementPresentationOrNull = when (feedElementType) {
                FeedElementType.POST.value -> {
                    val post = catchAll {
                        context?.deserialize<Post>(jsonObject["elementPresentation"], Post::class.java) as Post
                    }
                    when (post) {
                        is Either.Right -> Either.Right(post.value)
                        is Either.Left -> Either.Left("Post contain error: ${post.value.message}")
                    }
                }
                FeedElementType.MUSICSET.value -> {
                    val musicSet = catchAll {
                        context?.deserialize<MusicSetBean>(
                            jsonObject["elementPresentation"],
                            MusicSetBean::class.java
                        ) as MusicSetBean
                    }
                    when (musicSet) {
                        is Either.Right -> Either.Right(musicSet.value)
                        is Either.Left -> Either.Left("Musicset contain error: ${musicSet.value.message}")
                    }
                }
                FeedElementType.NEWS.value -> {
                    val newsArticle = catchAll {
                        context?.deserialize<NewsArticle>(
                            jsonObject["elementPresentation"],
                            NewsArticle::class.java
                        ) as NewsArticle
                    }
                    when (newsArticle) {
                        is Either.Right -> Either.Right(newsArticle.value)
                        is Either.Left -> Either.Left("News contain error: ${newsArticle.value.message}")
                    }
                }
                else ->  "Unknown feed element type: $feedElementType".left()
            }
            val elementPresentation = elementPresentationOrNull.bind()

            // The enum is found by upper-casing the raw type: a type of "post" looks up the
            // constant named POST. Every presentation is cast to TracksFeedElement, so Post,
            // MusicSetBean and NewsArticle must all be one.
            FeedElement(
                elementPresentation = elementPresentation as TracksFeedElement,
                id = feedElementId,
                type = FeedElementType.valueOf(feedElementType.uppercase())
            )
        }.fold(
            ifLeft = {
                throw JsonParseException(it)
            },
            ifRight = ::identity
        )
    }

}
