/*
 * Gson model of one compilation page. All fields have defaults, so a field missing from the JSON
 * keeps its default, such as page 0 or an empty list.
 */
package app.feed.music2

import com.app.feed.model.MusicSetBean
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal data class ObreLioCompilationResponse(
    @Expose
    @SerializedName("compilationName")
    val compilationName: String? = null,
    @Expose
    @SerializedName("page")
    val page: Int = 0,
    @Expose
    @SerializedName("pagesCount")
    val pagesCount: Int = 0,
    @Expose
    @SerializedName("list")
    val   list: List<MusicSetBean> = emptyList()
)
