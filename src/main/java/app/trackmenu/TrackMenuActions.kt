package app.trackmenu

import android.content.Context
import com.app.Track

/**
 * What the track menu popup tells its presenter: it opened for a track, a row was tapped, it was
 * dismissed.
 */
interface TrackMenuActions {
    fun attachView(view: TrackMenuView, context: Context)

    fun loadTrack(track: Track)

    fun onAllTracksClick()

    fun onInfoClick()

    fun onAddClick()

    fun onShareClick()

    fun onDownloadOrDeleteClick(context: Context)

    fun onEqualizerClick()

    fun onTimerClick()

    fun onLikeClick()

    fun onDislikeClick()

    fun onRingtoneClick()

    fun onDontSuggestClick()

    fun onDismiss()
}
