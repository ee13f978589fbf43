/*
 * Fetches daily playlist tracks from the ResultSource, passing in the PermissionCheck flag.
 */
package app.playlist.daily

import app.cache.PermissionCheck
import app.dorvelio.DorveLioResponse
import app.dorvelio.ResultSource
import io.reactivex.Maybe

class DorveLioProvider(
    private val explicitConstraintSettings: PermissionCheck,
    private val dorveLioRepository: ResultSource,
) {

    fun observeDailyPlaylists(): Maybe<DorveLioResponse> {
        // isEnabled() is read when this method is called, not when the returned Maybe is
        // subscribed to.
        return dorveLioRepository.getPlaylistTracks(explicitConstraintSettings.isEnabled())
    }
}
