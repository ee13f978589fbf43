/*
 * Presents one object as a PlaylistActionListener, PlaylistClickListener and
 * TrackItemClickListener by delegating. Playlist clicks go to the given PlaylistClickListener, and
 * each track-control call goes unchanged to the given TrackItemClickListener. It keeps no state
 * beyond the two delegates.
 */
package app.player.clicktrack

import app.playback2.MediaCategory
import app.playlistpage.presenter.PlaylistActionListener
import app.ui.playlist.PlaylistAdapter.PlaylistClickListener
import com.app.Track
import com.app.player.RepeatMode

class ForwardingClickListener(clickListener: TrackItemClickListener,
    onPlaylistClickListener: PlaylistClickListener): PlaylistActionListener, PlaylistClickListener, TrackItemClickListener {

    private val playlistClickListener = onPlaylistClickListener

    private val clickListener = clickListener

    /**
     * A null category is forwarded as it is.
     */
    override fun onPlaylistClick(category: MediaCategory?) {
        playlistClickListener.onPlaylistClick(category)
    }

    override fun play(track: Track, download: Boolean) {
        clickListener.play(track, download)
    }

    override fun seek(position: Long) {
        clickListener.seek(position)
    }

    override fun pause() {
        clickListener.pause()
    }

    override fun setShuffle(shuffle: Boolean) {
        clickListener.setShuffle(shuffle)
    }

    override fun setRepeatMode(repeatMode: RepeatMode) {
        clickListener.setRepeatMode(repeatMode)
    }

    override fun insertTrack(track: Track, position: Int, isLocalFolderPlaylist: Boolean) {
        clickListener.insertTrack(track, position, isLocalFolderPlaylist)
    }

    override fun stop() {
        clickListener.stop()
    }
}
