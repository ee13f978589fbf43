/*
 * Fetches one page of feed elements from the network and wraps the outcome in a Resource that
 * holds either data or an error. The blocking Retrofit call runs on the IO dispatcher, using the
 * page's date cursor, the current access token, every element type joined together and the chunk
 * size. A successful body is mapped through ResultMapper, and a 404 is treated as an empty page.
 * Other HTTP codes become AppError values, and any thrown exception is logged and returned as the
 * error, so callers never see an exception.
 */
package app.feed.repository

import app.common.Resource
import app.errors2.AppError
import app.feed.FeedElement
import app.feed.FeedElementType
import app.feed.paging.PageChunk
import app.feed.paging.PageChunkFactory
import app.net.ErrorCodeResponse
import app.net.RangePageList
import app.network.MusicApi
import app.pagination.CoroutinePaginationListChunk
import app.pagination.Page
import app.pagination.PaginationDataSource
import app.resources.Logger
import com.google.gson.Gson
import retrofit2.Response
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import token.TokenDataSource

class FeedElementDataSource(
    private val api: MusicApi,
    private val tokenDataSource: TokenDataSource
) : PaginationDataSource<FeedElement, RangePageList> {

    /**
     * execute() blocks, which is why the whole call runs inside withContext(Dispatchers.IO).
     */
    override suspend fun getItemsChunk(page: Page): Resource<CoroutinePaginationListChunk<FeedElement, RangePageList>> {
        return withContext(Dispatchers.IO) {
            try {
                val response = api.getFeed(
                    page.dateFrom,
                    tokenDataSource.getTokens().accessToken,
                    FeedElementType.joinValues(),
                    page.chunkSize
                ).execute()

                when {
                    response.isSuccessful() -> {
                        // A successful response with no body yields a Resource whose data is null
                        // and which carries no error.
                        val body = response.body()

                        val model = body?.let { pageChunk ->
                            ResultMapper.map(pageChunk)
                        }

                        Resource<CoroutinePaginationListChunk<FeedElement, RangePageList>>(
                            data = model
                        )
                    }

                    // A missing feed is returned as an empty page
                    response.code() == 404 -> {
                        val model = ResultMapper.map(PageChunkFactory.empty<FeedElement>())

                        Resource<CoroutinePaginationListChunk<FeedElement, RangePageList>>(
                            data = model
                        )
                    }
                    else -> {
                        val appError = mapErrorResponse(response)

                        Resource<CoroutinePaginationListChunk<FeedElement, RangePageList>>(
                            error = appError
                        )
                    }
                }
            } catch (e: Exception) {
                Logger.logException(this, e)
                Resource<CoroutinePaginationListChunk<FeedElement, RangePageList>>(
                    error = e
                )
            }
        }
    }

    /**
     * Example: a 423 with a body parses the code, a 423 without one gives
     * UnknownResponseCode(423), a 503 gives NoConnection, and a 401 gives
     * UnknownResponseCode(401).
     */
    private fun mapErrorResponse(response: Response<PageChunk<FeedElement>>): AppError {
        val body = response.errorBody()

        // A 423 response carries an error code in its body
        return if (response.code() == 423 && body != null) {
            try {
                // Malformed JSON or a read failure becomes UnknownError carrying the exception.
                mapErrorCode(Gson().fromJson(body.charStream(), ErrorCodeResponse::class.java))
            } catch (e: Throwable) {
                AppError.UnknownError(e, e.message)
            }
        } else if (response.code() >= 500) {
            AppError.NoConnection
        } else {
            AppError.UnknownResponseCode(response.code())
        }
    }

    /**
     * A null response or a null code falls into the else branch, so only 0 and 1 map to specific
     * errors.
     */
    private fun mapErrorCode(errorResponse: ErrorCodeResponse?): AppError {
        val errorCode = errorResponse?.getError()

        return when (errorCode) {
            0 -> AppError.Unauthorized
            1 -> AppError.ServerUnavailable
            -1 -> AppError.UnknownError()
            else -> AppError.UnknownError()
        }
    }
}
