/*
 * Gson deserializer that reads a JSON object's "type" and "url" fields and builds the matching
 * MessageAction subclass. Any other type, a missing url or a null element ends in
 * JsonParseException.
 */
package com.app.inappmsg.network

import app.inappmessage.AppUrlAction
import app.inappmessage.MessageAction
import app.inappmessage.VideoUrlAction
import app.inappmessage.WebUrlAction
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class InAppMessageActionDeserializer : JsonDeserializer<MessageAction> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): MessageAction {
        // A non-object element makes Gson throw IllegalStateException here, not
        // JsonParseException.
        val obj = json?.asJsonObject
        val type: String? = obj?.get("type")?.asString
        // a non-null type implies that obj is non-null
        return if (type == "WebUrl" && obj!!.has(URL_FIELD)) {
            val url = obj.get(URL_FIELD).asString
            WebUrlAction(url)
        } else if (type == "VideoUrl" && obj!!.has(URL_FIELD)) {
            val url = obj.get(URL_FIELD).asString
            VideoUrlAction(url)
        } else if (type == "AppUrl" && obj!!.has(URL_FIELD)) {
            val url = obj.get(URL_FIELD).asString
            AppUrlAction(url)
        } else {
            throw JsonParseException("Inavlid in app message action")
        }
    }

    companion object {
        private const val URL_FIELD = "url"
    }

}
