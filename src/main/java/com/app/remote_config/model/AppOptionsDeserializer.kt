/*
 * Gson deserializer that builds `AppOptions` from an object with a required string field `options`
 * and an optional in-app message. The message is read from `inAppMessageV2` through the context. A
 * null or missing `options` value raises JsonParseException.
 */
package com.app.remote_config.model

import app.dto.AppOptions
import app.inappmessage.MessageJsonData
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

@Suppress("UNUSED_PARAMETER")
class AppOptionsDeserializer : JsonDeserializer<AppOptions> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AppOptions {
        val jsonObject = json?.asJsonObject
        val options = jsonObject?.get("options")?.asString
            ?: throw JsonParseException("Inavlid AppOptions: $json")
        // With no context the message is null; otherwise the context deserializes the nested
        // object as `MessageJsonData`.
        val inAppMessage = context?.let {
            val messageType = MessageJsonData::class.java
            val data = jsonObject.get("inAppMessageV2")?.asJsonObject
            return@let it.deserialize<MessageJsonData>(data, messageType)
        }
        return AppOptions(options, inAppMessage)
    }
}
