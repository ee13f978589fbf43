package com.app.feed.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import app.either.EagerEither
import app.feed.FeedElement
import app.feed.FeedElementType
import app.feed.NewsArticle
import app.feed.Post
import app.feed.response.TracksFeedElement
import result.Result
import result.error
import result.identity
import util.catchAll
import util.fromNullableWithMessage
import java.lang.reflect.Type

class FeedElementDeserializer : JsonDeserializer<FeedElement> {

    override fun deserialize(json: JsonElement?, type: Type?, context: JsonDeserializationContext?): FeedElement {
        // Each bind stops at the first error. That error is rethrown below as a
        // JsonParseException, which the chunk deserializer catches so it can skip just this
        // element.
        return EagerEither.eagerEither {

            val jsonObject =
                json?.asJsonObject.fromNullableWithMessage { "$json - Is not a feed element object" }.bind()

            val feedElementId = jsonObject["id"]?.asLong.fromNullableWithMessage {
                "$json - Feed element does not contain 'id'"
            }.bind()

            val feedElementType = jsonObject["type"]?.asString.fromNullableWithMessage {
                "$json - Feed element does not contain 'type'"
            }.bind()

            val elementPresentationOrNull = when (feedElementType) {
                FeedElementType.POST.value -> {
                    val post = catchAll {
                        // A null context or a missing elementPresentation makes this cast throw.
                        // The error branch below wraps the resulting message.
                        context?.deserialize<Post>(jsonObject["elementPresentation"], Post::class.java) as Post
                    }
                    when (post) {
                        is Result.Success -> Result.Success(post.data)
                        is Result.Error -> Result.Error("Post contain error: ${post.data.message}")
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
                        is Result.Success -> Result.Success(musicSet.data)
                        is Result.Error -> Result.Error("Musicset contain error: ${musicSet.data.message}")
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
                        is Result.Success -> Result.Success(newsArticle.data)
                        is Result.Error -> Result.Error("News contain error: ${newsArticle.data.message}")
                    }
                }
                else ->  "Unknown feed element type: $feedElementType".error()
            }
            val elementPresentation = elementPresentationOrNull.bind()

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
