/*
 * Loads the playlist list from a ContentResolver when the returned Single is subscribed, turning
 * the cursor rows into MediaCategory objects with the given Resources. Single.create adds no
 * scheduler, so the query runs on whichever thread subscribes, and it runs again for each new
 * subscription.
 */
package app.playlist2;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.playback2.MediaCategory;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class LocalPlaylistSource implements PlaylistSource {

    private final ContentResolver resolver;
    private final Resources resources;

    public LocalPlaylistSource(ContentResolver resolver, Resources resources) {
        this.resolver = resolver;
        this.resources = resources;
    }

    @Override
    public Single<List<MediaCategory>> getPlaylists() {
        return Single.create(new SingleOnSubscribe<List<MediaCategory>>() {

            @Override
            public void subscribe(SingleEmitter<List<MediaCategory>> emitter) throws Exception {

                // Keeps only rows whose visible_for_user equals 1; the value is bound as a
                // selection argument instead of being written into the selection string.
                String[] selectionArgs = new String[]{"1"};
                // The count column counts track_playlist.track_id for each playlist and is named
                // _count through its alias.
                String[] projection = new String[]{"_id", "name", "description", "color", "image_path", "need_download", "count(track_playlist.track_id) as _count"};
                // Rows are requested sorted by playlist.position.
                Cursor cursor = resolver.query(com.app.data.source.PlaylistContract.Playlists.CONTENT_URI, projection, "visible_for_user = ?", selectionArgs, "playlist.position");
                List<MediaCategory> mediaCategories = new ArrayList<>();
                // A null cursor leaves the list empty, so the subscriber gets an empty list, not
                // an error.
                if (cursor != null) {
                    mediaCategories = MediaCategory.listFromCursor(cursor, resources);
                    // The cursor is closed only after listFromCursor has read it, because reading
                    // needs the cursor still open.
                    cursor.close();
                }
                // k() reports whether the subscriber has already been disposed
                if (!emitter.isDisposed()) {
                    // When the subscriber has already disposed, the list is dropped and nothing is
                    // emitted.
                    emitter.onSuccess(mediaCategories);
                }
            }
        });
    }
}
