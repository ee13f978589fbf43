package app.feed.paging

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * A list loaded page by page with RxJava: the items loaded so far, then each later page.
 */
interface PagedFeed<T> {
    fun hasMore(): Boolean

    fun observeItems(): Observable<List<T>>

    fun loadNextPage(): Completable
}
