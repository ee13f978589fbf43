/*
 * Fetches track lists from the remote API using the current access token, and wraps each outcome
 * in a Resource. Thrown exceptions become an error Resource instead of escaping to the caller.
 * Each call first takes the client from ApiClientFactory and reads tokens from TokenDataSource, so
 * failures at those steps also end up as error results.
 */
package app.data.source

import app.common.Resource
import app.net.ApiException
import app.network.ApiClientFactory
import app.network.SocketTimeoutIOException
import app.network.UnknownHostIOException
import app.resources.Logger
import com.app.model.ITracks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import token.TokenDataSource

class MainMusicDataSource(
    private val tokenDataSource: TokenDataSource
) {

    private fun createApi() = ApiClientFactory.apiClient

    suspend fun getGenreTracks(page: String, genreId: String): Resource<ITracks> {
        // Runs on the IO dispatcher, which keeps the token read and the request off the caller's
        // thread; getTopOrFreshTracks has no such switch and runs in the caller's context.
        return withContext(Dispatchers.IO) {
            try {
                val api = createApi()
                val tokens = tokenDataSource.getTokens().accessToken
                // The API takes genreId before page, the reverse of this method's parameter order.
                val response = api.getGenreTracks(
                    genreId,
                    page,
                    tokens
                )
                Resource(response)
            } catch (error: ApiException) {
                Logger.e(this, error)
                Resource(error = error)
            } catch (error: Exception) {
                Logger.e(this, error)
                Resource(error = error)
            }
        }
    }

    suspend fun getTopOrFreshTracks(page: String, type: String): Resource<ITracks> {
        return try {
            val api = createApi()
            val tokens = tokenDataSource.getTokens().accessToken
            val response = api.getTracksByMode(type, page, tokens)
            Resource(response)
        } catch (error: UnknownHostIOException) {
            Resource(error = error)
        } catch (error: SocketTimeoutIOException) {
            Resource(error = error)
        } catch (error: ApiException) {
            Logger.e(this, error)
            Resource(error = error)
        } catch (error: Exception) {
            Logger.e(this, error)
            Resource(error = error)
        }
    }
}
