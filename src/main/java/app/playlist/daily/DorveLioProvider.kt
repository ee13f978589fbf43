package app.playlist.daily

import app.cache.PermissionCheck
import app.dorvelio.DorveLioResponse
import app.dorvelio.ResultSource
import wk.i_2

internal class DorveLioProvider(
    private val explicitConstraintSettings: PermissionCheck,
    private val dorveLioRepository: ResultSource,
) {

    fun observeDailyPlaylists(): i_2<DorveLioResponse> {
        // isEnabled() is read once per call, and the result is passed to observe as a fixed value.
        return dorveLioRepository.observe(explicitConstraintSettings.isEnabled())
    }
}
