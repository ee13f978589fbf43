package app.player.clicktrack

import com.app.Track
import com.app.player.RepeatMode

/**
 * What a track list or the player does with a track: play it, download it (the PlaybackProgress
 * click), seek, shuffle, repeat and skip. ClickTrackController implements it over
 * CompositeClickTrackBehaviour; the lists and presenters call the onTrackClick/onDownloadClick/
 * onSeek/skip forms below.
 */
interface TrackItemClickListener : PlaybackProgress {
    /** The download click: queues the track for download, or cancels its queued download. */
    fun play(track: Track, download: Boolean)

    /**
     * Plays the track at the given position of its list; a click on the track that is already
     * current toggles play/pause.
     */
    fun insertTrack(track: Track, position: Int, isLocalFolderPlaylist: Boolean)

    fun seek(position: Long)

    /** Skips to the previous track (PlayerController.stop). */
    fun pause()

    fun setShuffle(shuffle: Boolean)

    fun setRepeatMode(repeatMode: RepeatMode)

    /** Skips to the next track (PlayerController.release). */
    fun stop()

    override fun onTrackClick(track: Track, fromTop: Boolean) = play(track, fromTop)

    fun onTrackClick(track: Track, position: Int, isLocalFolderPlaylist: Boolean) =
        insertTrack(track, position, isLocalFolderPlaylist)

    fun onDownloadClick(track: Track, fromTop: Boolean) = play(track, fromTop)

    fun onSeek(position: Long) = seek(position)

    fun skip() = stop()
}
