/*
 * Reverses a don't-suggest mark by clearing isDownloaded, the flag PlaylistTrackAdder sets for
 * playlist 4, and then removing the track from playlist 4.
 */
package app.playlist

import android.content.Context
import com.app.Track
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext
import app.common.appFromContext

class UndoSuggestionBlockTask(
    private val track: Track,
    private val context: Context,
) {
    fun execute() {
        track.isDownloaded = false
        context.appFromContext().trackDatabase().removeFromPlaylist(track, 4, ActionTypeContext.USER)
    }
}
