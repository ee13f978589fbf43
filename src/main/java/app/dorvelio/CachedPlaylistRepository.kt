/*
 * Wraps another ResultSource with an in-memory, time-limited copy of the last fetched track list.
 * getPlaylistTracks serves that copy while it is younger than the configured number of hours, and
 * otherwise delegates to the wrapped source. Each successful delegated result is stored with the
 * current time, and its isFirst flag is kept for later cached responses.
 */
package app.dorvelio

import com.app.App
import com.app.Track
import app.audio.io.AppPreferences
import app.audio.io.NetworkConnectionRepository
import app.time.TimeRepository
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter

class CachedPlaylistRepository(
    private val repository: ResultSource,
    private val timeRepository: TimeRepository,
    private val networkConnectionRepository: NetworkConnectionRepository
) : ResultSource {

    /**
     * Read once at construction, so a later preference change only affects new instances.
     */
    private val cacheDurationHours: Int = AppPreferences.getCachedDorveLioTimeInterval(App.getAppContext())
    private var cachedTracks: CachedTracks? = null
    private var isFirst: Boolean = false

    /**
     * The refresh flag is ignored while the cache is valid and reaches the delegate only on a miss
     * or after expiry; cached emission is deferred to subscription, so connectivity is checked
     * then.
     */
    override fun getPlaylistTracks(refresh: Boolean): Maybe<DorveLioResponse> =
        cachedTracks
            ?.takeIf { isCacheValid(it) }
            ?.let { cached -> Maybe.create<DorveLioResponse> { emitter -> emitCachedTracks(this, cached, emitter) } }
            ?: fetchPlaylist(refresh)

    private fun isCacheValid(cached: CachedTracks): Boolean {
        val cacheDurationSeconds = cacheDurationHours * SECONDS_PER_HOUR
        // Expiry is inclusive: with 2 hours and a creation time of 1000 s, the cache stays valid
        // up to and including 8200 s.
        return cached.createTimeTracksInSeconds + cacheDurationSeconds >= timeRepository.currentTimeInSeconds()
    }

    private fun fetchPlaylist(refresh: Boolean): Maybe<DorveLioResponse> {
        // Only a success is stored, so an empty completion or an error leaves the existing cache
        // untouched.
        return repository.getPlaylistTracks(refresh).doOnSuccess { storeResponse(this, it) }
    }

    private fun updateCache(tracks: List<Track>) {
        cachedTracks = CachedTracks(
            tracks = tracks,
            createTimeTracksInSeconds = timeRepository.currentTimeInSeconds()
        )
    }

    private fun toResponse(tracks: List<Track>): DorveLioResponse {
        // isFirst comes from the last stored response, not from the cached entry.
        return DorveLioResponse(tracks, isFirst)
    }

    companion object {
        private const val SECONDS_PER_HOUR = 3_600

        // Cached tracks are only served while a network connection is available.
        private fun emitCachedTracks(
            playlistRepository: CachedPlaylistRepository,
            cached: CachedTracks,
            emitter: MaybeEmitter<DorveLioResponse>
        ) {
            if (playlistRepository.networkConnectionRepository.isConnected()) {
                emitter.onSuccess(playlistRepository.toResponse(cached.tracks))
            } else if (!emitter.isDisposed()) {
                // When offline, a still-valid cache yields a message-less Exception rather than a
                // call to the delegate.
                emitter.onError(Exception())
            }
        }

        private fun storeResponse(
            playlistRepository: CachedPlaylistRepository,
            response: DorveLioResponse
        ) {
            playlistRepository.run {
                // Both fields are taken from the same response, so the flag and the list stay
                // consistent.
                isFirst = response.isFirst
                updateCache(response.tracks)
            }
        }
    }
}
