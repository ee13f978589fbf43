/*
 * Contract for storing a playlist and reading one back by id.
 */
package app.data.playlist;

import app.playback2.Playlist;

public interface PlaylistDao {

    long insertPlaylist(Playlist playlist);

    Playlist getPlaylist(int playlistId);

}
