/*
 * Fetches one page of an artist's tracks with the current access token and wraps the outcome in a
 * Resource.
 */
package app.data.source

import app.common.Resource
import app.net.ApiException
import app.net.IntPageList
import app.network.MusicApi
import app.resources.Logger
import com.app.model.ITracks
import com.app.model.Tracks
import token.TokenDataSource

class ArtistTracksDataSource(
    private val tokenDataSource: TokenDataSource,
    private val solnotoApi: MusicApi,
) {
    suspend fun loadArtistTracks(
        artistId: Long, page: Int
    ): Resource<ITracks> {
        // The token is read outside the try, so a failure here propagates to the caller instead of
        // becoming a Resource error.
        val accessToken = tokenDataSource.getTokens().accessToken
        return try {
            val tracks = solnotoApi.getArtistTracks(artistId, page.toLong(), accessToken)
            // A 404 or 410 counts as an empty page rather than an error, and keeps the requested
            // page number.
            if (tracks.code() == 410 || tracks.code() == 404) Resource(data = Tracks(emptyList(), IntPageList(page)))
            else if (!tracks.isSuccessful) Resource(error = Exception("Request failed with code ${tracks.code()}"))
            else Resource(data = tracks.body())
        } catch (e: ApiException) {
            Logger.e(this@ArtistTracksDataSource, e)
            Resource(error = e)
        } catch (e: Exception) {
            Logger.e(this@ArtistTracksDataSource, e)
            Resource(error = e)
        }
    }
}
