/*
 * Search result that presents its tracks as ITracks. The suggestion item is converted into a fresh
 * IntPageList on every getPageList call.
 */
package app.dto

import app.feed.paging.SuggestionItem
import app.mymusic.toSearchItem
import app.net.IntPageList
import com.app.Track
import com.app.api.Artist
import com.app.model.ITracks

data class SearchResponseDto(
    private val tracks: List<Track>,
    private val pages: SuggestionItem,
    val artist: Artist?,
    val suggests: List<String>): ITracks {

    override fun getPageList(): IntPageList = pages.toSearchItem()

    override fun getTracks(): List<Track> = tracks
}
