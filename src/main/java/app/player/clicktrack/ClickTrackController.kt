/*
 * Adapts TrackItemClickListener calls to a CompositeClickTrackBehaviour, passing the held Context
 * where the behaviour takes one. Each listener method forwards to one behaviour method, not always
 * one with a matching name: pause calls stop, stop calls release, setRepeatMode calls setPlayer
 * and insertTrack calls playTrack.
 */
package app.player.clicktrack

import android.content.Context
import app.playback.CompositeClickTrackBehaviour
import app.playback2.PlaybackPlace
import app.playback2.SourceSession
import com.app.Track
import com.app.player.RepeatMode

class ClickTrackController(
    private val clickTrackBehaviour: CompositeClickTrackBehaviour,
    private val context: Context
): TrackItemClickListener {

    // Supplies the place reported with each track click; defaults to the current source
    var trackPlaceProvider: () -> PlaybackPlace = { SourceSession.source }

    /**
     * Runs the primary constructor first, then replaces the default place provider with the given
     * one.
     */
    constructor(clickTrackBehaviour: CompositeClickTrackBehaviour,
                context: Context,
                withTrackPlace: () -> PlaybackPlace): this(clickTrackBehaviour, context) {
        this.trackPlaceProvider = withTrackPlace
    }

    override fun play(track: Track, download: Boolean) {
        // The provider is invoked at click time, so a reassigned trackPlaceProvider applies from
        // the next play on.
        clickTrackBehaviour.clickedOnDownloadTrack(track, context, download, trackPlaceProvider.invoke())
    }

    override fun seek(position: Long) {
        clickTrackBehaviour.seekTo(position)
    }

    override fun pause() {
        clickTrackBehaviour.stop()
    }

    override fun setShuffle(shuffle: Boolean) {
        clickTrackBehaviour.setShuffle(shuffle)
    }

    override fun setRepeatMode(repeatMode: RepeatMode) {
        clickTrackBehaviour.setPlayer(repeatMode)
    }

    override fun insertTrack(track: Track, position: Int, isLocalFolderPlaylist: Boolean) {
        clickTrackBehaviour.playTrack(context, track, position, isLocalFolderPlaylist)
    }

    override fun stop() {
        clickTrackBehaviour.release()
    }
}
