/*
 * Reads the playlists and adds a Track to a playlist chosen by id, with the add reporting its
 * outcome as a Single Boolean.
 */
package app.playlist2;

import com.app.Track;

import java.util.List;

import app.playback2.MediaCategory;

import io.reactivex.Single;

public interface PlaylistRepository {
    Single<Boolean> addTrackToPlaylist(Track track, long playlistId);

    Single<List<MediaCategory>> getPlaylists();
}
