package repository

import app.net.ApiException
import app.network.MusicApi
import com.app.Track
import io.reactivex.Maybe
import token.TokenDataSource

/**
 * The tracks similar to an artist's (GET artist/{artistId}/similar/playlist): empty when the
 * answer holds none, an ApiException with the HTTP code when the request fails.
 */
class SimilarTracksRepository(
    private val api: MusicApi,
    private val tokenDataSource: TokenDataSource
) {

    fun getSimilarTracks(artistId: Long): Maybe<List<Track>> = Maybe.fromCallable<List<Track>> {
        val response = api.getSimilarPlaylists(artistId, tokenDataSource.getTokens().accessToken).execute()
        if (!response.isSuccessful) {
            throw ApiException(response.code())
        }
        // fromCallable turns a null result into an empty Maybe.
        response.body()?.tracks?.takeIf { it.isNotEmpty() }
    }
}
