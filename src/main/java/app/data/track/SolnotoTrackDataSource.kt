/*
 * Fetches fresh data for a track from the remote music API on the IO dispatcher, authenticating
 * with the current access token. It wraps either the updated track or the caught exception in a
 * Resource.
 */
package app.data.track

import app.common.Resource
import app.network.MusicApi
import com.app.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import token.TokenDataSource

class SolnotoTrackDataSource(
    private val api: MusicApi,
    private val tokenDataSource: TokenDataSource
) {
    suspend fun getUpdatedTrack(track: Track): Resource<Track> {
        return withContext(Dispatchers.IO) {
            try {
                val response = api.getTrack(
                    track.getTrackId(),
                    tokenDataSource.getTokens().accessToken
                )
                // The passed track is changed in place and then returned, so callers holding the
                // same object see the new fields.
                track.applyTrackInfo(response.track)
                return@withContext Resource(track)
            } catch (e: Exception) {
                return@withContext Resource<Track>(null, null, e)
            }
        }
    }
}
