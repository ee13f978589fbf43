/*
 * Keeps playlists and their track links in SQLite, going through the content resolver for playlist
 * rows and id lookups and through the database helper for raw SQL on the tracks and track_playlist
 * tables. Searches return a deferred Single whose query runs only on subscription, through
 * TrackQuery and invokeQuery. A current playlist and its tracks are held between load and reset,
 * and applyTrackChanges does nothing unless both are loaded. It replaces the playlist's links
 * inside one transaction and logs an event for each removed track. Before a link is written,
 * ensureTrackStored gives the track a stored row id, so every link built here points at a tracks
 * row.
 */
package app.playlist.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.app.App;
import com.app.Track;
import com.app.data.source.PlaylistContract;
import com.app.data.source.PlaylistProvider;
import com.app.data.source.PlaylistUserInfo;
import com.app.data.source.PlaylistValues;
import app.audio.io.TrackDatabase;
import app.cache.track.TrackCache;
import app.resources.Logger;
import app.resources.ToolUtils;
import app.common.ContextExtensionsKt;
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.playback2.MusicSetItem;
import app.playback2.OfflinePlaylist;
import app.analytics.events.TrackEvent;
import app.analytics.events.TrackEventLogger;
import app.analytics.events.TrackEventMetadata;
import app.analytics.events.Failed;
import app.analytics.events.Loading;
import app.analytics.events.Completed;
import app.data.source.PlaylistTrackColumns;

import util.params.ParameterHolder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class SqlPlaylistStore implements PlaylistStore {
    /*<editor-fold desc="Variables">*/
    private final TrackDatabase dbHelper;
    /**
     * Used for playlist-level reads and writes by URI, while dbHelper handles direct SQL on the
     * track tables.
     */
    private final ContentResolver resolver;
    /**
     * The playlist set by load. It is null before load and after reset, and applyTrackChanges
     * returns early while it is null.
     */
    private PlaylistUserInfo userInfo;
    /**
     * A copy of the list passed to load. It is the "before" state that applyTrackChanges deletes
     * and compares against.
     */
    private List<Track> tracks;
    private final TrackEventLogger eventSink;
    /*</editor-fold>*/

    public SqlPlaylistStore(ContentResolver contentResolver, TrackDatabase databaseHelper, TrackEventLogger eventSink) {
        this.resolver = contentResolver;
        this.dbHelper = databaseHelper;
        this.userInfo = null;
        this.tracks = null;
        this.eventSink = eventSink;
    }

    /**
     * Static entry point for TrackQuery. Because queryTracks declares a checked exception, any
     * throwable is rethrown unchecked here, and the Single created from TrackQuery can turn it
     * into an error signal.
     */
    public static void invokeQuery(SqlPlaylistStore owner, String[] projection, String selection, String[] selectionArgs, SingleEmitter emitter) {
        try {
            owner.queryTracks(projection, selection, selectionArgs, emitter);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds one multi-row INSERT for the given tracks, or returns null when no track could be
     * stored. The position counter advances for every track, including skipped ones. With position
     * 5 and tracks A, B, C where B fails to store, the rows are (p, A, 5) and (p, C, 7).
     */
    private String buildInsertSql(long playlistId, List<Track> tracks, int position) {
        StringBuilder sql = new StringBuilder();
        sql.append("INSERT INTO ").append("track_playlist");
        sql.append(" (").append("playlist_id");
        sql.append(", ").append("track_id");
        sql.append(", ").append("position").append(") ");
        sql.append(" VALUES ");
        boolean hasRows = false;
        for (int i = 0; i < tracks.size(); i++) {
            Track track = tracks.get(i);
            // Tracks whose row id cannot be found or inserted are left out. Without this, the link
            // row would point at a missing track.
            if (ensureTrackStored(track)) {
                if (hasRows) sql.append(", ");
                hasRows = true;
                sql.append("(").append(playlistId);
                sql.append(", ");
                // The tracks row id, as set by ensureTrackStored.
                sql.append(track.getRowId());
                sql.append(", ").append(position).append(")");
            }
            position++;
        }
        return hasRows ? sql.toString() : null;
    }

    /**
     * Returns the number of link rows for the playlist. The -1 starting value is kept only if the
     * cursor has no first row.
     */
    private int countTracks(long playlistId) {
        SQLiteDatabase readable = dbHelper.getReadableDatabase();
        String countAllTracks = "SELECT COUNT(*)  FROM track_playlist WHERE playlist_id = ?  ;";
        Cursor cursor = readable.rawQuery(countAllTracks, new String[]{String.valueOf(playlistId)});
        int count = -1;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }

    /**
     * Appends the tracks to the playlist. Positions start at currentCountTracks and increase by
     * one per track. Both an empty list and a list where nothing could be stored write nothing.
     */
    private void insertTracks(long playlistId, List<Track> tracks, int currentCountTracks) {
        if (tracks.size() == 0) return;
        SQLiteDatabase writable = dbHelper.getWritableDatabase();
        String sql = buildInsertSql(playlistId, tracks, currentCountTracks);
        if (sql == null) return;
        try {
            // A failure is logged and rethrown, so the caller's transaction rolls back.
            writable.execSQL(sql);
        } catch (Exception e) {
            Logger.e(this, e);
            throw e;
        }
    }

    /**
     * Runs the joined track query and sends the parsed list to the emitter. Grouping by
     * tracks.track_id collapses the extra rows that the left joins to lyrics can produce for one
     * track.
     */
    private void queryTracks(String[] projection, String selection, String[] selectionArgs, SingleEmitter emitter) throws Exception {
        String tables = "tracks" +
                        " INNER JOIN track_playlist ON tracks._id = track_playlist.track_id" +
                        " LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id" +
                        " LEFT JOIN lyrics ON lyrics._id = track_lyric.lyric_id";
        SQLiteDatabase readable = this.dbHelper.getWritableDatabase();
        Cursor cursor = readable.query(tables, projection, selection, selectionArgs,
                                       "tracks.track_id", null, null);
        if (cursor != null) {
            TrackDatabase.TrackCursor tracks = new TrackDatabase.TrackCursor(cursor);
            List<Track> trackList = tracks.readRemainingTracks();
            tracks.close();
            emitter.onSuccess((ArrayList<Track>) trackList);
        }
        emitter.onSuccess(new ArrayList<Track>(0));
    }

    /**
     * Copies a newly assigned row id onto the cached Track with the same key, so that instance
     * matches the database. A key that is not in the cache is ignored.
     */
    private void assignTrackId(String key, long trackId) {
        Track track = TrackCache.getInstance().getByKey(key);
        if (track != null) {
            track.setRowId(trackId);
        }
    }

    /**
     * Inserts the track row and stores the result on both the track and its cached copy. A failed
     * insert returns -1 from SQLite, which is written as the row id, and the method returns false.
     */
    private boolean insertTrack(Track track) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues tvalues = TrackDatabase.toContentValues(track);
        long id = db.insert("tracks", null, tvalues);
        track.setRowId(id);
        assignTrackId(track.getKey(), id);
        return id > 0;
    }

    /**
     * Makes sure the track has a positive row id. An id already set is trusted. Otherwise the
     * helper looks up the row by track id and album id, and a new row is inserted only when that
     * lookup gives no positive id.
     */
    private boolean ensureTrackStored(Track track) {
        if (track.getRowId() > 0) {
            return true;
        }

        long id = dbHelper.findTrackId(track.getTrackId(), track.getAlbumId());
        if (id <= 0) {
            return insertTrack(track);
        } else {
            track.setRowId(id);
            return true;
        }
    }

    /**
     * Get set all track id (_id) of playlist
     *
     * @return set of _id tracks from database, null on not found
     */
    @Override
    public Set<Long> getTrackIds(long playlistId) {
        // The query goes to the single-playlist URI and also filters on playlist_id in the
        // selection.
        Uri uri = PlaylistContract.Playlists.buildUriForId(playlistId);
        String columnTrackId = "tracks._id";
        final String[] TRACK_ID_PROJECTION = {columnTrackId};
        Cursor cursor = resolver.query(uri, TRACK_ID_PROJECTION, "playlist_id = ?", new String[]{String.valueOf(playlistId)}, null);
        // Stays null when the cursor is null or has no rows, so an empty playlist yields null
        // rather than an empty set.
        Set<Long> trackIds = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Sized from the row count; duplicate ids collapse into one entry.
                trackIds = new HashSet<>(cursor.getCount());
                do {
                    trackIds.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return trackIds;
    }

    /**
     * Find playlist id by playlist description
     *
     * @return -1 if not found
     */
    @Override
    public long findIdByDescription(String description) {
        String columnId = "_id";
        String[] projection = new String[]{columnId};
        String selectionCondition = "description = ?";
        String[] selectionArgs = new String[]{description};
        Cursor cursor = resolver.query(PlaylistContract.Playlists.CONTENT_URI, projection, selectionCondition, selectionArgs, null);
        long id = -1;
        if (cursor != null) {
            // Only the first matching row is read if several playlists share the description.
            if (cursor.moveToFirst()) {
                id = cursor.getLong(cursor.getColumnIndexOrThrow(columnId));
            }
            cursor.close();
        }
        return id;
    }

    /**
     * Insert playlist into table
     *
     * @return playlist id, -1 if not inserted
     */
    @Override
    public long insertPlaylist(MusicSetItem item) {
        ContentValues values = PlaylistValues.playlistToValues(item);
        Uri uri = resolver.insert(PlaylistContract.Playlists.CONTENT_URI, values);
        // The new playlist id is parsed from the last path segment of the URI returned by the
        // provider. A null URI gives -1.
        return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -1;
    }

    /**
     * Get tracks of playlist whose search text contains the filter
     *
     * @param filter search text, ignored when blank
     */
    @Override
    public Single<ArrayList<Track>> searchTracks(String filter, long playlistId) {
        String[] projection = PlaylistProvider.PROJECTION;
        StringBuilder condition = new StringBuilder();
        condition.append("playlist_id").append(" = ? ");
        boolean hasFilter = !ToolUtils.isBlank(filter);
        // Filter by search text only when one is given
        if (hasFilter) {
            condition.append(" AND ").append("tracks").
                    append(".").append("for_search").
                    append(" LIKE ?");
        }
        String where = condition.toString();
        // The filter is wrapped in % for a substring match, so a filter of "rock" becomes
        // "%rock%". Any % or _ typed by the user keeps its LIKE meaning.
        String[] args = hasFilter
                ? new String[]{String.valueOf(playlistId), "%" + filter + "%"}
                : new String[]{String.valueOf(playlistId)};
        // Nothing is queried here; the SQL runs each time the returned Single is subscribed.
        return Single.create(new TrackQuery(this, projection, where, args));
    }

    /**
     * Delete playlist from database
     */
    @Override
    public void deletePlaylist(long playlistId) {
        Uri uri = PlaylistContract.Playlists.buildUriForId(playlistId);
        resolver.delete(uri, null, null);
    }

    @Override
    public List<Track> getTracks() {
        return tracks;
    }

    @Override
    public PlaylistUserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Replace the loaded tracks of the playlist with the given ones and report removed tracks
     *
     * @param mutableTracks tracks after modify
     */
    @Override
    public void applyTrackChanges(List<Track> mutableTracks) {
        // Both checks need load to have been called since the last reset.
        if (tracks == null) return;
        if (userInfo == null) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The delete, the re-insert and the flag changes share this transaction. It commits only
        // when setTransactionSuccessful is reached.
        db.beginTransaction();
        try {
            long playlistId = userInfo.getId();
            // One placeholder per loaded track, so three tracks give "?,?,?". The arguments are
            // then the playlist id followed by each loaded track's row id, in the same order.
            StringBuilder inClause = new StringBuilder();
            int size = tracks.size();
            for (int i = 0; i < size; i++) {
                if (i != size - 1) {
                    inClause.append("?,");
                } else {
                    inClause.append("?");
                }
            }
            String where = "playlist_id = ?" + " AND track_id IN (" + inClause.toString() + ")";

            String[] whereArgs = new String[size + 1];
            whereArgs[0] = String.valueOf(playlistId);
            for (int i = 0; i < size; i++) {
                whereArgs[i + 1] = String.valueOf(tracks.get(i).getRowId());
            }

            // All previously loaded links are removed first. mutableTracks is then written back in
            // full, rather than applying a diff.
            resolver.delete(PlaylistTrackColumns.CONTENT_URI, where, whereArgs);

            // The count is taken after the delete, so the new tracks go after any links that were
            // not part of the loaded list. With 2 remaining links, insertion starts at position 3.
            insertTracks(playlistId, mutableTracks, countTracks(playlistId) + 1);

            App app = ContextExtensionsKt.appFromContext(App.getAppContext());
            // Only tracks present in the old list but absent from mutableTracks, as judged by
            // List.contains and equals, are treated as removed.
            if (tracks != null && !mutableTracks.equals(tracks)) {
                for (int i = 0; i < tracks.size(); i++) {
                    Track track = tracks.get(i);

                    if (mutableTracks.contains(track)) continue;

                    long analysisId = app.getComponent().getMusicSource().getTrackIndex(track);

                    // favorites playlist
                    if (playlistId == 1L) {
                        dbHelper.setFavorite(track, false);
                        eventSink.logEvent(new TrackEvent(
                                new TrackEventMetadata(track, ActionTypeContext.USER, new OfflinePlaylist(playlistId), analysisId),
                                Failed.INSTANCE));
                        // An album id of 0 leads to the event being logged with the track's full
                        // title as a parameter. Other tracks log the bare event name.
                        if (track.getAlbumId() == 0) {
                            ParameterHolder extraParams = new ParameterHolder();
                            extraParams.putParam("track_name", track.getFullTitle());
                            app.getEventLogger().logEvent("track_delete_favorite", extraParams);
                        } else {
                            app.getEventLogger().log("track_delete_favorite");
                        }
                    // "don't suggest" playlist
                    } else if (playlistId == 4L) {
                        dbHelper.setDontSuggest(track, false);
                        eventSink.logEvent(new TrackEvent(
                                new TrackEventMetadata(track, ActionTypeContext.USER, new OfflinePlaylist(playlistId), analysisId),
                                Loading.INSTANCE));
                        if (track.getAlbumId() == 0) {
                            ParameterHolder extraParams = new ParameterHolder();
                            extraParams.putParam("track_name", track.getFullTitle());
                            app.getEventLogger().logEvent("track_delete_dont_suggest", extraParams);
                        } else {
                            app.getEventLogger().log("track_delete_dont_suggest");
                        }
                    } else {
                        eventSink.logEvent(new TrackEvent(
                                new TrackEventMetadata(track, ActionTypeContext.USER, new OfflinePlaylist(playlistId), analysisId),
                                Completed.INSTANCE));
                    }
                }
            }

            // Any exception before this line is only logged, not rethrown. endTransaction then
            // rolls back the database-helper writes, and the caller gets no error.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("applyTrackChanges transaction", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void updatePlaylistInfo(long playlistId, String name, boolean needDownload) {
        // Updates just the name and need_download columns of the playlist row.
        ContentValues cv = new ContentValues(2);
        cv.put("need_download", needDownload);
        cv.put("name", name);
        Uri uri = PlaylistContract.Playlists.buildUriForId(playlistId);
        resolver.update(uri, cv, null, null);
    }

    @Override
    public void reset() {
        userInfo = null;
        tracks = null;
    }

    @Override
    public void load(PlaylistUserInfo playlistUserInfo, List<Track> playlistTracks) {
        this.userInfo = playlistUserInfo;
        // Copying the list keeps later changes to the caller's list from altering the "before"
        // state that applyTrackChanges uses.
        this.tracks = new ArrayList<>(playlistTracks);
    }

    @Override
    public void updateOrder(long playlistId, int position) {
        // The column values for the new position are built by PlaylistValues and written to the
        // playlist's row by URI.
        ContentValues cv = PlaylistValues.createPositionValues(position);
        Uri uri = PlaylistContract.Playlists.buildUriForId(playlistId);
        resolver.update(uri, cv, null, null);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no ClassCastException occurs. Since T is inferred as
        // RuntimeException at the call site, the original throwable propagates unchanged, and the
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
