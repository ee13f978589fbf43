/*
 * Store contract that inserts one track or many into a playlist by id and deletes a track by id,
 * with results returned as RxJava streams.
 */
package app.db.tasks;

import com.app.Track;

import java.util.List;

public interface PlaylistTrackStore {
	io.reactivex.Single<Boolean> insertTrack(Track track, long playlistId);

	io.reactivex.Observable<app.audio.io.Pair<Track, Boolean>> insertTracks(List<Track> tracks, long playlistId);

	io.reactivex.Single<Boolean> deleteTrack(long trackId);
}
