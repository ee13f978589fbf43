package app.playlist.store;

import com.app.Track;
import com.app.data.source.PlaylistUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.playback2.MusicSetItem;

import io.reactivex.Single;

public interface PlaylistStore {
    /**
     * Get set all track id (_id) of playlist
     *
     * @return set of _id tracks from database, null on not found
     */
    Set<Long> getTrackIds(long playlistId);

    /**
     * Find playlist id by playlist description
     * @return -1 if not found
     */
    long findIdByDescription(String description);

    /**
     * Insert playlist into table
     * @return playlist id, -1 if not inserted
     */
    long insertPlaylist(MusicSetItem playlistItem);

    /**
     * Get tracks of playlist whose search text contains the filter
     * @param filter search text, ignored when blank
     */
    Single<ArrayList<Track>> searchTracks(String filter, long playlistId);

    /**
     * Delete playlist from database
     */
    void deletePlaylist(long playlistId);

    /**
     * Returns the tracks passed to the last load, or null when nothing has been loaded.
     */
    List<Track> getTracks();

    PlaylistUserInfo getUserInfo();

    /**
     * Replace the loaded tracks of the playlist with the given ones and report removed tracks
     * @param mutableTracks tracks after modify
     */
    void applyTrackChanges(List<Track> mutableTracks);

    void updatePlaylistInfo(long playlistId, String name, boolean needDownload);

    /**
     * Clears what load set, so getTracks and getUserInfo return null again.
     */
    void reset();

    /**
     * applyTrackChanges compares against the tracks and user info given here, so load must run
     * first.
     */
    void load(PlaylistUserInfo playlistUserInfo, List<Track> tracks);

    /**
     * Updates the order value of the playlist row itself, not of its tracks.
     */
    void updateOrder(long playlistId, int position);
}
