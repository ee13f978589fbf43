package app.dto

import app.feed.paging.SuggestionItem
import app.mymusic.toSearchItem
import app.net.IntPageList
import com.app.Track
import com.app.api.Artist
import com.app.model.ITracks

data class SearchResponseDto(
    override val tracks: List<Track>,
    private val pages: SuggestionItem,
    val artist: Artist?,
    val suggests: List<String>): ITracks {

    /**
     * Converts pages on every call; the result is not cached.
     */
    override val pageList: IntPageList get() = pages.toSearchItem()
}
