/*
 * Adds the play/pause toggle icon on top of the base widget views, using the playback manager's
 * current playback state. Playing or buffering shows the pause drawable, and no state shows the
 * play drawable. Other states show play only under the action checks below, and otherwise keep the
 * layout's default icon.
 */
package com.app.services

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RemoteViews
import app.common.appFromContext
import solnoto.net.huawei.R

@Suppress("UnspecifiedImmutableFlag")
open class Widget3x1Provider : BaseWidgetProvider() {

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
    }

    override fun createViews(context: Context, appWidgetId: Int, layoutId: Int, options: Bundle?): RemoteViews {
        val views = super.createViews(context, appWidgetId, layoutId, options)
        val currentPlaybackState = context.appFromContext().playerComponent().playbackManager().playbackState

        if (currentPlaybackState.value != null) {
            // Reads the value into a local, and if it is null by now the base views return
            // unchanged.
            val playbackState = currentPlaybackState.value ?: return views
            @Suppress("WrongConstant")
            when (playbackState.state) {
                PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.STATE_PLAYING -> views.setImageViewResource(
                    R.id.btnWToggle,
                    getPlayPauseIcon(false)
                )
                else -> {
                    // Example: STATE_STOPPED with ACTION_PLAY in actions shows play. STATE_PAUSED
                    // with only ACTION_PLAY_PAUSE also shows play. STATE_STOPPED with only
                    // ACTION_PLAY_PAUSE sets no icon.
                    val isStatePlayable = (playbackState.actions and PlaybackStateCompat.ACTION_PLAY) != 0L
                    val isPausedState = (playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L
                    if (isStatePlayable || (isPausedState && playbackState.state == PlaybackStateCompat.STATE_PAUSED)) {
                        views.setImageViewResource(R.id.btnWToggle, getPlayPauseIcon(true))
                    }
                }
            }
        } else {
            views.setImageViewResource(R.id.btnWToggle, getPlayPauseIcon(true))
        }

        return views
    }

    /**
     * True returns the play drawable and false the pause drawable.
     */
    private fun getPlayPauseIcon(isShowPause: Boolean): Int {
        return if (isShowPause) R.drawable.ic_player_play else R.drawable.ic_player_pause
    }
}
