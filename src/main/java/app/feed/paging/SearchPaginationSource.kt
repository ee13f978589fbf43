/*
 * Serves paged search results for a fixed query and page size to PaginatedFeed.
 */
package app.feed.paging

import app.obrelio.SearchObreLioDataSource
import com.app.feed.model.MusicSetBean
import io.reactivex.Maybe

class SearchPaginationSource(
    private val mQuery: String,
    private val mSearchDataSource: SearchObreLioDataSource,
    private val pageSize: Int,
) : PaginationDataSource<MusicSetBean> {
    /**
     * Each index is sent with the query and page size. An empty list becomes an empty Maybe;
     * otherwise the list, its page and its page count form a PageChunk.
     */
    override fun loadPage(index: Int): Maybe<PageChunk<MusicSetBean>> =
        mSearchDataSource
            .searchObreLioSingle(mQuery, index, pageSize)
            .filter { musicSetSearchResult -> musicSetSearchResult.list.isNotEmpty() }
            .map { searchResponseDto ->
                PageChunk(
                    items = searchResponseDto.list,
                    pages = SuggestionItem(
                        page = searchResponseDto.page,
                        pagesCount = searchResponseDto.pagesCount,
                    ),
                )
            }
}
