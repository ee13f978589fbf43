/*
 * Gson shape of a button entry: both colors stay optional raw strings that default to null, while
 * the label text is required.
 */
package app.inappmessage

import com.google.gson.annotations.SerializedName

data class ButtonSettingsJsonData(
    @SerializedName("bgColor") var bgColor: String? = null,
    @SerializedName("textColor") var textColor: String? = null,
    @SerializedName("text") var text: String,
)
