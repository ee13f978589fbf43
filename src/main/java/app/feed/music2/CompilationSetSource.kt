/*
 * Loads one page of a named music-set compilation and hands it out as an RxJava Single. The public
 * loadCompilation only wraps the companion's worker in Single.create, so the request runs each
 * time the Single is subscribed and on the subscribing thread. The worker turns an HTTP response
 * into an ObreLioCompilationResult through mapResponse and buildResult. Any failure reaches the
 * emitter as an error.
 */
package app.feed.music2

import app.net.ApiException
import app.network.ApiClientFactory
import com.app.feed.model.MusicSetBean

/**
 * Wraps the blocking request in a io.reactivex.Single built with g. A result or an exception is handed to the
 * emitter only while its k() check is false.
 */
class CompilationSetSource {
    /**
     * Nothing is requested until the returned Single is subscribed, and each new subscription
     * sends a new request.
     */
    fun loadCompilation(
        compilationName: String,
        page: Int,
        solnotoToken: String
    ): io.reactivex.Single<ObreLioCompilationResult> {
        return io.reactivex.Single.create { emitter ->
            loadCompilation(compilationName, page, solnotoToken, this, emitter)
        }
    }

    private fun buildResult(
        compilationName: String?,
        list: List<MusicSetBean>,
        page: Int,
        pagesCount: Int
    ): ObreLioCompilationResult = ObreLioCompilationResult(list, page, pagesCount, compilationName)

    private fun mapResponse(response: ObreLioCompilationResponse?): ObreLioCompilationResult? {
        return response?.let { buildResult(it.compilationName, it.list, it.page, it.pagesCount) }
    }

    companion object {
        /**
         * The synchronous execute() call blocks the subscribing thread until the response arrives.
         */
        private fun loadCompilation(
            compilationName: String,
            page: Int,
            solnotoToken: String,
            source: CompilationSetSource,
            emitter: io.reactivex.SingleEmitter<ObreLioCompilationResult>
        ) {
            try {
                val response = ApiClientFactory.apiClient.getCompilations(compilationName, page, solnotoToken).execute()
                // A success with a null body and a 404 both give an empty page, page 1 with
                // pagesCount 0. Any other code, for example 500, throws ApiException(500), which
                // the catch below sends to onError.
                val result = when {
                    response.isSuccessful -> source.mapResponse(response.body())
                        ?: source.buildResult(compilationName, emptyList(), 1, 0)
                    response.code() == 404 -> source.buildResult(compilationName, emptyList(), 1, 0)
                    else -> throw ApiException(response.code())
                }
                // A result that arrives after the subscriber has disposed is dropped and is not
                // delivered.
                if (!emitter.isDisposed()) {
                    emitter.onSuccess(result)
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed()) {
                    emitter.onError(e)
                }
            }
        }
    }
}
