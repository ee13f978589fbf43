package app.feed.paging

import app.obrelio.SearchObreLioDataSource
import com.app.feed.model.MusicSetBean
import wk.i_2

class SearchPaginationSource(
    private val mQuery: String,
    private val mSearchDataSource: SearchObreLioDataSource,
    private val pageSize: Int,
) : PaginationDataSource<MusicSetBean> {
    /**
     * Every request repeats the same query and fixed pageSize; only the index changes. The
     * result's page and pagesCount decide whether PaginatedFeed asks for more.
     */
    override fun loadPage(index: Int): i_2<PageChunk<MusicSetBean>> =
        mSearchDataSource
            .getObreLio(mQuery, index, pageSize)
            .q { musicSetSearchResult -> musicSetSearchResult.list.isNotEmpty() }
            .l { searchResponseDto ->
                PageChunk(
                    items = searchResponseDto.list,
                    pages = SuggestionItem(
                        page = searchResponseDto.page,
                        pagesCount = searchResponseDto.pagesCount,
                    ),
                )
            }
}
