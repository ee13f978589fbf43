package app.db.tasks;

import app.playlist5.TypedItem;

/**
 * Two lookups that yield TypedItem: one by name query, one by URL.
 */
public interface TrackQuery {
	wk.n_2<TypedItem> findByName(String query);

	wk.n_2<TypedItem> findByUrl(String url);
}
