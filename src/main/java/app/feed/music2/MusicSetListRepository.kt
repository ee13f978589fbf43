/*
 * Builds PagedFeed objects for music sets. Each public method wraps its data source in a
 * pagination source and loads page 1 through loadPage. The first chunk is then wrapped in a
 * PaginatedFeed, which keeps the data source and the scheduler provider for loading later pages.
 */
package app.feed.music2

import app.feed.paging.MusicSetPaginationSource
import app.feed.paging.PaginatedFeed
import app.feed.paging.PaginationDataSource
import app.feed.paging.PagedFeed
import app.feed.paging.SearchPaginationSource
import app.obrelio.SearchObreLioDataSource
import com.app.feed.model.MusicSetBean
import scheduler.SchedulerProvider

class MusicSetListRepository(
    private val searchObreLioDataSource: SearchObreLioDataSource,
    private val obreLioDataSource: CompilationSetSource,
    private val schedulerProvider: SchedulerProvider
) {


    /**
     * If page 1 completes without emitting, the Maybe completes empty and no feed is created.
     */
    private fun loadPage(dataSource: PaginationDataSource<MusicSetBean>): io.reactivex.Maybe<PagedFeed<MusicSetBean>> {
        return dataSource
            .loadPage(1)
            .map { chunk -> PaginatedFeed(dataSource, schedulerProvider, chunk.pages, chunk.items) }
    }

    /**
     * pageSize is handed to SearchPaginationSource.
     */
    fun searchObreLio(query: String, pageSize: Int): io.reactivex.Maybe<PagedFeed<MusicSetBean>> = loadPage(
        SearchPaginationSource(query, searchObreLioDataSource, pageSize)
    )

    /**
     * The token is handed to MusicSetPaginationSource together with CompilationSetSource.
     */
    fun getCompilationObreLio(compilationName: String, solnotoToken: String): io.reactivex.Maybe<PagedFeed<MusicSetBean>> = loadPage(
        MusicSetPaginationSource(compilationName, obreLioDataSource, solnotoToken)
    )


    companion object
}
