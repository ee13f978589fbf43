/*
 * Gson root of an in-app message payload, where only title is required; toInAppMessageData
 * converts it into InAppMessageData.
 */
package app.inappmessage

import com.google.gson.annotations.SerializedName

data class MessageJsonData(
    @SerializedName("title") var title: TitleSettingsJsonData,
    @SerializedName("button") var button: ButtonSettingsJsonData? = null,
    @SerializedName("background") var background: String? = null,
    @SerializedName("action") var action: MessageAction? = null,
    @SerializedName("imageUrl") var imageUrl: String? = null
)
