/*
 * Searches music sets through the API client's searchObreLio call, which is sent with the access
 * token from tokenDataSource. The search comes in two forms: an RxJava Single and a suspend
 * function that switches to Dispatchers.IO. Both run the request synchronously with execute(), and
 * both turn a null body or a 404 into an empty result with page 1 and 0 pages. They differ on
 * failures: the coroutine swallows every exception into that empty result, while the Single hands
 * it to the subscriber.
 */
package app.obrelio

import app.net.ApiException
import app.network.ApiClientFactory
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import token.TokenDataSource
import io.reactivex.Single
import io.reactivex.SingleEmitter

/**
 * Data source for searching music sets
 */
class SearchObreLioDataSource(
    private val tokenDataSource: TokenDataSource
) {
    /**
     * Single.create runs performSearch on the subscribing thread, and execute() blocks that
     * thread, so callers need to subscribe off the main thread.
     */
    fun searchObreLioSingle(
        query: String,
        page: Int,
        pagesCount: Int
    ): Single<MusicSetSearchResult> = Single.create { e: SingleEmitter<MusicSetSearchResult> ->
        performSearch(
            query,
            page,
            pagesCount,
            e
        )
    }

    suspend fun getCoroutineObrelio(
        query: String,
        page: Int,
        pagesCount: Int
    ): MusicSetSearchResult = withContext(Dispatchers.IO) {
        // The catch below also catches the ApiException thrown for non-404 errors, so a 500 still
        // returns an empty list with page 1 and 0 pages rather than failing.
        try {
            val response = ApiClientFactory.apiClient.searchObreLio(
                query,
                page,
                pagesCount,
                tokenDataSource.tokens.accessToken
            ).execute()

            if (response.isSuccessful) {
                val result = response.body()
                if (result != null) {
                    // The body's pages value becomes pagesCount in the result.
                    MusicSetSearchResult(result.list, result.page, result.pages)
                } else {
                    MusicSetSearchResult(emptyList(), 1, 0)
                }
            } else {
                if (response.code() == 404) {
                    MusicSetSearchResult(emptyList(), 1, 0)
                } else {
                    throw ApiException(response.code())
                }
            }
        } catch (e: Exception) {
            MusicSetSearchResult(emptyList(), 1, 0)
        }
    }

    private fun performSearch(
        query: String,
        page: Int,
        pagesCount: Int,
        e: SingleEmitter<MusicSetSearchResult>
    ) {
        // Same branching as getCoroutineObrelio, but failures go to e.b instead of becoming an
        // empty result.
        try {
            val response = ApiClientFactory.apiClient.searchObreLio(
                query,
                page,
                pagesCount,
                tokenDataSource.tokens.accessToken
            ).execute()

            if (response.isSuccessful) {
                val result = response.body()
                if (result != null) {
                    // Each onSuccess is skipped when e.isDisposed() is true.
                    if (!e.isDisposed()) {
                        e.onSuccess(
                            MusicSetSearchResult(
                                result.list,
                                result.page,
                                result.pages
                            )
                        )
                    }
                } else {
                    if (!e.isDisposed()) {
                        e.onSuccess(MusicSetSearchResult(ArrayList(), 1, 0))
                    }
                }
            } else {
                if (response.code() == 404) {
                    if (!e.isDisposed()) {
                        e.onSuccess(MusicSetSearchResult(ArrayList(), 1, 0))
                    }
                } else {
                    // This exception is caught just below and delivered through tryOnError, so the
                    // Single fails for every non-404 error code.
                    throw ApiException(response.code())
                }
            }
        } catch (error: Exception) {
            // tryOnError returns false instead of reporting to the global RxJava error handler
            // when the subscriber has already disposed.
            e.tryOnError(error)
        }
    }
}
