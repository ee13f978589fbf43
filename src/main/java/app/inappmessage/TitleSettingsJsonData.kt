/*
 * Gson shape of the title, with required text and a textColor that defaults to null.
 */
package app.inappmessage

import com.google.gson.annotations.SerializedName

data class TitleSettingsJsonData(
    @SerializedName("text") var text: String,
    @SerializedName("textColor") var textColor: String? = null,
)
