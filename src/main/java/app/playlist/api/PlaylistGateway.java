package app.playlist.api;

import com.app.Track;

import java.util.List;
import java.util.Set;

import app.playback2.MusicSetItem;

import io.reactivex.Completable;

/**
 * Callers must check for the sentinels: getTrackIds returns null, not an empty set, and
 * findIdByDescription returns -1 when nothing matches.
 */
public interface PlaylistGateway {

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
     * @return playlist id
     */
    long insertPlaylist(MusicSetItem playlistItem);

    Completable prepareSync(long localId, List<Track> offlineTracks, Set<Long> onlineTrackIds);

    /**
     * Delete playlist from database
     */
    void deletePlaylist(long playlistId);
}
