package app.db.tasks;

import app.playlist5.TypedItem;

/**
 * Two lookups that yield TypedItem: one by name query, one by URL.
 */
public interface TrackQuery {
	io.reactivex.Observable<TypedItem> findByName(String query);

	io.reactivex.Observable<TypedItem> findByUrl(String url);
}
