package app.db.tasks;

import com.app.Track;

import java.util.List;

/**
 * Track persistence keyed by playlist id; deleteTrack takes only a track id.
 */
public interface PlaylistTrackStore {
	wk.u_2<Boolean> insertTrack(Track track, long playlistId);

	wk.n_2<pb.m_2<Track, Boolean>> insertTracks(List<Track> tracks, long playlistId);

	wk.u_2<Boolean> deleteTrack(long trackId);
}
