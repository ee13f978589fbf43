/*
 * Searches tracks and playlists by a text query and emits the hits as TypedItem values through
 * RxJava observables. findByName emits matching tracks. findPlaylists first matches playlist names
 * and, only if none match, falls back to playlists that contain matching tracks. That fallback
 * runs a grouped join and fills the shared SearchTrackCache with the query's tracks. It then
 * rebuilds each playlist from cached tracks by row id, so the cache must be filled before
 * buildPlaylist runs, and it is cleared afterwards. Playlist metadata is read through the
 * ContentResolver, and track rows come straight from the readable SQLite database.
 */
package app.db.tasks;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.audio.io.TrackDatabase;
import app.resources.Logger;
import app.playback2.MediaCategory;
import app.playlist5.ExpandedPlaylist;
import app.playlist5.TypedItem;
import com.app.Track;
import com.app.data.source.PlaylistContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PlaylistSearchSource implements TrackQuery {

    private final TrackDatabase dbHelper;
    private final ContentResolver resolver;
    /**
     * Shared by findByName and the playlist fallback; searchPlaylistsWithTracks fills it, and both
     * paths clear it when they finish.
     */
    private final SearchTrackCache trackCache;
    /**
     * Reassigned from dbHelper.getReadableDatabase() at the start of each direct query.
     */
    private SQLiteDatabase database;
    private final Resources resources;

    public PlaylistSearchSource(TrackDatabase dbHelper, ContentResolver resolver, Resources resources) {
        this.dbHelper = dbHelper;
        this.resolver = resolver;
        this.resources = resources;
        trackCache = new SearchTrackCache();
    }

    /**
     * Stores every track whose for_search text contains the query under that query, so
     * buildPlaylist can resolve row ids without one query per track.
     */
    private void refreshTrackCache(String query) {
        final List<Track> tracks = queryTracksByName(query);
        trackCache.putTracks(query, tracks);
    }

    /**
     * Adds a per-playlist track count as _count and sorts by playlist.position; both callers close
     * the returned cursor themselves.
     */
    public Cursor queryPlaylists(String selection, String[] args) {
        final String[] columns = new String[]{"_id", "name", "description",
                 "color", "image_path", "need_download", "count(track_playlist.track_id) as _count"};
        return resolver.query(PlaylistContract.Playlists.CONTENT_URI, columns, selection, args, "playlist.position");
    }

    @Override
    public io.reactivex.Observable<TypedItem> findByName(final String query) {
        return io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<TypedItem>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<TypedItem> observableEmitter) throws Exception {
                // A cached query reuses the tracks already loaded for it; otherwise they are read
                // from the database without filling the cache. Only non-null tracks whose
                // isAvailable() is true are emitted.
                final List<Track> tracks = trackCache.hasQuery(query)? trackCache.getAllTracks() : queryTracksByName(query);
                for(Track track:tracks)
                    if (track!=null && track.isAvailable()) observableEmitter.onNext(track);
                observableEmitter.onComplete();
            }
        }).doOnTerminate(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                trackCache.clear();
            }
        });
    }

    private ExpandedPlaylist buildPlaylist(final int playlistId, String[] trackIds) {
        final List<Track> tracks = new ArrayList<>();
        // Each element is one tracks._id from GROUP_CONCAT, looked up by getRowId() key. A
        // track missing from the cache is logged and left out instead of adding null.
        for (final String rowId : trackIds) {
            final Track track = trackCache.getTrack(Integer.parseInt(rowId));
            if (track!=null) tracks.add(track);
            else Logger.e(this, new IllegalArgumentException("Список треков в расширенном плэйлисте не может содержать null. " +
                                                                  "Трэк не удалось получить из кэша."));
        }

        // Reads the playlist's metadata row by id through the content provider, and closes the
        // cursor as soon as MediaCategory has been built from it.
        final Cursor playlistCursor = queryPlaylists("_id".concat(" = ?"), new String[]{String.valueOf(playlistId)});
        playlistCursor.moveToFirst();
        final MediaCategory msgmaker = MediaCategory.fromCursor(
                playlistCursor,
                resources
        );
        playlistCursor.close();
        final ExpandedPlaylist playlist = new ExpandedPlaylist(msgmaker, tracks);
        // The playlist with id 1 has dismiss() called on it before it is returned.
        if (playlistId==1) playlist.dismiss();
        return playlist;
    }

    private List<ExpandedPlaylist> searchPlaylistsWithTracks(String query) {
        database = dbHelper.getReadableDatabase();
        final List<ExpandedPlaylist> list = new ArrayList<>();
        // Joins playlist to its tracks through track_playlist and groups by playlist. Each result
        // row is one visible playlist with at least one track whose for_search contains the query,
        // plus a comma-joined list of those track ids.
        final String mTables = "playlist".concat(" JOIN ")
                .concat("track_playlist").concat(" ON ").concat("playlist").concat(".").concat("_id")
                .concat(" = ").concat("track_playlist").concat(".").concat("playlist_id")
                .concat(" JOIN ").concat("tracks").concat(" ON ").concat("tracks").concat(".")
                .concat("_id").concat(" = ").concat("track_playlist").concat(".").concat("track_id");
        final String mGroupBy =  "GROUP_CONCAT(" + "tracks" + "." + "_id" + ")";
        // "playlist".concat("_id") yields playlist_id, the track_playlist column that the join
        // makes equal to playlist._id; the loop below reads it by that name.
        final String[] mColumns = new String[]{"playlist".concat("_id"),mGroupBy};
        final String mSelection = "tracks.for_search LIKE ? AND playlist.visible_for_user = ?";
        // The query is lowercased and wrapped in % wildcards, so "Rock" becomes %rock%; the second
        // argument limits the rows to visible_for_user = 1.
        final String[] mRequest = new String[]{"%" + query.toLowerCase() + "%", "1"};
        final String mGroupByColumn = "playlist".concat(".".concat("_id"));
        final Cursor cursor = database.query(mTables, mColumns, mSelection, mRequest,
                mGroupByColumn,null, null);
        // Must run before the loop below, because buildPlaylist resolves every track id from the
        // cache.
        refreshTrackCache(query);
        if (cursor!=null) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 1 holds the GROUP_CONCAT text, so "3,7,12" splits into "3", "7" and
                    // "12".
                    final String[] trackIds = cursor.getString(1).split("[,]");
                    list.add(buildPlaylist(cursor.getInt(cursor.getColumnIndexOrThrow("playlist_id")), trackIds));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // Emptied once all playlists are built, so the cached tracks do not outlive this search.
        trackCache.clear();
        return list;
    }

    private List<Track> queryTracksByName(String name) {
        database = dbHelper.getReadableDatabase();
        final String lowercaseQuery = name.toLowerCase();
        final Cursor cursor = database.query("tracks", null, "for_search LIKE ?",
                new String[]{"%" + lowercaseQuery + "%"}, null, null, null);
        final List<Track> tracks = new TrackDatabase.TrackCursor(cursor).readRemainingTracks();
        cursor.close();
        return tracks;
    }

    @Override
    public io.reactivex.Observable<TypedItem> findPlaylists(String query) {
        return io.reactivex.Observable.create((io.reactivex.ObservableOnSubscribe<TypedItem>) observableEmitter -> {
            if (!observableEmitter.isDisposed()) {
                final List<MediaCategory> rows = queryPlaylistRows(query);
                // Name matches take precedence; the track-based search runs only when no playlist
                // name contains the query.
                if (!rows.isEmpty()) {
                    for (MediaCategory categoryRow : rows)
                        observableEmitter.onNext(categoryRow);
                } else {
                    final List<ExpandedPlaylist> playlists = searchPlaylistsWithTracks(query);
                    for (final ExpandedPlaylist playlist : playlists)
                        observableEmitter.onNext(playlist);

                }
                observableEmitter.onComplete();
            }
        });
    }

    private List<MediaCategory> queryPlaylistRows(String query) {
        database = dbHelper.getReadableDatabase();
        final Cursor cursor = queryPlaylistsByName(query);
        // Stays an empty list when the cursor is null or has no rows, so the filter loop below has
        // nothing to remove.
        List<MediaCategory> playlists = Collections.emptyList();
        if (cursor!=null) {
            if (cursor.moveToFirst())
                playlists = MediaCategory.listFromCursor(cursor, resources);
            cursor.close();
        }
        // SQLite's LIKE ignores the case of ASCII letters only, so the names are matched here.
        final String q = query.toLowerCase();
        for (Iterator<MediaCategory> it = playlists.iterator(); it.hasNext(); )
            if (!it.next().getName().toLowerCase().contains(q)) it.remove();
        return playlists;
    }

    /**
     * Selects every playlist with visible_for_user = 1 in position order; narrowing by name
     * happens in queryPlaylistRows.
     */
    private Cursor queryPlaylistsByName(String query) {
        return queryPlaylists("visible_for_user = ?", new String[]{"1"});
    }
}
