/*
 * Reverses a favorite by clearing the track's isLiked flag and then removing the track from
 * playlist 1 as a user action.
 */
package app.playlist

import android.content.Context
import com.app.Track
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext
import app.common.appFromContext

class UndoFavoriteTask(
    private val track: Track,
    private val context: Context,
) {
    fun execute() {
        track.isLiked = false
        context.appFromContext().trackDatabase().removeFromPlaylist(track, 1, ActionTypeContext.USER)
    }
}
