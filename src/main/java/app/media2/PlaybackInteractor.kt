package app.media2

import android.net.Uri
import com.app.Track
import com.google.android.exoplayer2.Player

/**
 * Measures the quality of what the player plays: the session is set up once, each track's stream
 * settings come before it plays, and stop ends the measuring of the current track.
 */
interface PlaybackInteractor {

    fun initSession()

    fun play(player: Player, trackUri: Uri)

    fun setTrack(track: Track)

    fun stop()
}
