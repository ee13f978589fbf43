/*
 * Adapts the compilation source to PaginationDataSource by turning each non-empty compilation
 * result into a PageChunk with its page and page count.
 */
package app.feed.paging

import app.feed.music2.CompilationSetSource as ObreLioDataSource
import com.app.feed.model.MusicSetBean
import io.reactivex.Maybe

class MusicSetPaginationSource(
    private val compilationName: String,
    private val obreLioDataSource: ObreLioDataSource,
    private val solnotoToken: String,
) : PaginationDataSource<MusicSetBean> {

    /**
     * An empty result list is filtered into an empty Maybe, which PaginatedFeed treats as
     * completion without appending items or advancing its page.
     */
    override fun loadPage(index: Int): Maybe<PageChunk<MusicSetBean>> =
        obreLioDataSource.loadCompilation(compilationName, index, solnotoToken)
            .filter { obreLioCompilationResult -> obreLioCompilationResult.list.isNotEmpty() }
            .map { obreLioCompilationResult ->
                PageChunk(
                    items = obreLioCompilationResult.list,
                    pages = SuggestionItem(
                        page = obreLioCompilationResult.page,
                        pagesCount = obreLioCompilationResult.pagesCount,
                    ),
                )
            }
}
