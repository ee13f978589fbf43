package app.obrelio

import com.app.feed.model.MusicSetBean
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Body of GET musicset/search: one page of music sets, in the form of the other music set lists.
 */
data class SearchMusicSetResponse(
    @Expose
    @SerializedName("list")
    val list: List<MusicSetBean> = emptyList(),
    @Expose
    @SerializedName("page")
    val page: Int = 0,
    @Expose
    @SerializedName("pagesCount")
    val pages: Int = 0
)
