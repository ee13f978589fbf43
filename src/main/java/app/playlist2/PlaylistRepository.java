package app.playlist2;

import com.app.Track;

import java.util.List;

import app.playback2.MediaCategory;

import wk.u_2;

public interface PlaylistRepository {
    /**
     * Emits a Boolean result for adding the track to the playlist with this id.
     */
    u_2<Boolean> addTrackToPlaylist(Track track, long playlistId);

    u_2<List<MediaCategory>> getPlaylists();
}
