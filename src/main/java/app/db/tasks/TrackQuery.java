package app.db.tasks;

import app.playlist5.TypedItem;

/**
 * Two lookups by a search text that yield TypedItem: one for tracks, one for playlists.
 */
public interface TrackQuery {
	io.reactivex.Observable<TypedItem> findByName(String query);

	io.reactivex.Observable<TypedItem> findPlaylists(String query);
}
