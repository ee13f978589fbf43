package app.playback

import android.content.Context
import app.playback2.PlaybackSource
import app.playback2.SourceSession
import com.app.Track

/**
 * Listener for download requests on a track, with the playback source that started it (the
 * Kotlin form of DownloadTrackListener.java, whose DownloadTrackListenerDefaults spelled out these
 * default arguments; the source default is read when the call runs).
 */
interface DownloadTrackListener {
    fun clickedOnDownloadTrack(
        track: Track,
        context: Context,
        asClientPlaylist: Boolean = false,
        source: PlaybackSource = SourceSession.source
    )
}
