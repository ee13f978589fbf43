/*
 * Holds one track search: paged tracks, an optional artist and suggestions.
 */
package app.search

import app.pagination.PagedList
import com.app.Track
import com.app.api.Artist

data class SearchResult(
    val tracks: PagedList<Track>,
    val artist: Artist?,
    val suggests: List<String>,
)
