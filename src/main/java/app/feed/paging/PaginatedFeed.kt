/*
 * Holds a growing list of items and loads further pages on demand from a PaginationDataSource.
 * loadNextPage goes through loadChunk, which starts one fetch at a time, tracks it with
 * loadMoreSubject and shares it with callers that arrive while it runs. Results arrive on the ui
 * scheduler, where the page position is advanced and the items are appended and emitted.
 */
package app.feed.paging

import android.annotation.SuppressLint
import app.audio.io.AppPreferences
import app.resources.Logger
import scheduler.SchedulerProvider
import com.app.App
import kotlin.jvm.internal.Ref

@SuppressLint("CheckResult")
class PaginatedFeed<T>(
    private val paginationDataSource: PaginationDataSource<T>,
    private val schedulerProvider: SchedulerProvider,
    private var pages: SuggestionItem,
    alreadyLoadedItems: List<T>,
) : PagedFeed<T> {
    /**
     * The subject stays pending while a fetch runs; once it has completed or errored, the next
     * loadChunk call may start a new fetch.
     */
    private var loadMoreSubject: io.reactivex.subjects.PublishSubject<Any>? = null
    private val loadedItemsSubject = io.reactivex.subjects.PublishSubject.create<List<T>>()
    private val loadedItems = alreadyLoadedItems.toMutableList()

    private val cacheExpiry: Long = AppPreferences.getFeedEdgeTime(App.getAppContext())

    override fun hasMore(): Boolean = pages.page < pages.pagesCount

    override fun observeItems(): io.reactivex.Observable<List<T>> {
        // Subscribers first get a copy of everything loaded so far, then only the items of each
        // later chunk.
        return io.reactivex.Observable.just(loadedItems.toList()).concatWith(loadedItemsSubject.hide())
    }

    override fun loadNextPage(): io.reactivex.Completable = synchronized(this) {
        loadChunk(hasMore(), nextPageIndex(), null, null, null) { chunk ->
            pages = chunk.pages
            loadedItems.addAll(chunk.items)
            loadedItemsSubject.onNext(chunk.items)
            loadMoreSubject?.onComplete()
        }
    }

    /**
     * With page 2 of 5 this gives 3; once page equals pagesCount it returns pagesCount.
     */
    fun nextPageIndex(): Int =
        if (hasMore()) pages.page + 1 else pages.pagesCount

    /**
     * Shared loader that completes when the current page load is done.
     */
    private fun loadChunk(
        hasMore: Boolean,
        pageIndex: Int?,
        start: Long?,
        end: Long?,
        pageSize: Int?,
        postProcess: (PageChunk<T>) -> Unit,
    ): io.reactivex.Completable {
        // The ref lets the subscribe callbacks reach the subject created for this call.
        val loadMoreCompletable = Ref.ObjectRef<io.reactivex.subjects.PublishSubject<Any>?>()
        loadMoreCompletable.element = loadMoreSubject
        if (loadMoreCompletable.element == null ||
            loadMoreCompletable.element!!.hasComplete() ||
            loadMoreCompletable.element!!.hasThrowable()
        ) {
            if (!hasMore) {
                return io.reactivex.Completable.complete()
            }

            loadMoreSubject = io.reactivex.subjects.PublishSubject.create()
            loadMoreCompletable.element = loadMoreSubject
            val page = if (pageIndex != null) {
                // The requested page comes from nextPageIndex() here; pageIndex only selects this
                // branch, and loadNextPage always passes one.
                paginationDataSource.loadPage(nextPageIndex())
            } else {
                paginationDataSource.loadPageRange(start, end, pageSize!!)
            }
            page
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { chunk -> postProcess(chunk) },
                    { error ->
                        Logger.report("PostsFeed", error)
                        loadMoreCompletable.element!!.onError(error)
                    },
                    { loadMoreCompletable.element!!.onComplete() },
                )
        }

        return loadMoreCompletable.element!!.ignoreElements()
    }
}
