/*
 * Exposes the downloader's SQLite data through a ContentProvider: the tracks table, the
 * download_queue table (whose track_id holds a tracks row id) and an in-memory subscription key.
 * Each public method matches the URI to an integer code and routes it to a private helper. Adding
 * a track reuses an existing (track_id, owner_id) row by marking it queued, and otherwise inserts
 * a new row. bulkInsert does the same for a batch and links each row to a named queue in one
 * transaction. Queries return the active download list, a text search, the next queued items or
 * queue uids, and every write except bulkInsert notifies the ContentResolver of the URI.
 */
package com.app.services.downloader;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.app.Track;

import app.resources.Logger;

import app.cache.track.TrackCache;

import app.audio.io.TrackDatabase;

import java.util.Locale;

public class DownloaderContentProvider extends ContentProvider {

    private final static String logTag = DownloaderContentProvider.class.getName();

    private static final UriMatcher uriMatcher;

    public static final Uri queueByNameUri = Uri.parse(
            String.format(Locale.getDefault(), "content://%s/download_queue/name/", "musicapp.example.huawei.downloader")
    );
    public static final Uri tracksUri = Uri.parse("content://musicapp.example.huawei.downloader/tracks");
    public static final Uri subscriptionUri = Uri.parse("content://musicapp.example.huawei.downloader/subscription");
    public static final Uri downloadQueueUri = Uri.parse("content://musicapp.example.huawei.downloader/download_queue");

    static {
        // The codes from this matcher drive every switch below. In a pattern, # matches a numeric
        // segment and * matches any text segment, so code 9 carries its search text as path
        // segment 2.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("musicapp.example.huawei.downloader", "tracks", 1);
        uriMatcher.addURI("musicapp.example.huawei.downloader", "tracks/#", 2);
        uriMatcher.addURI("musicapp.example.huawei.downloader", "tracks/#/owner_id/#", 7);
        uriMatcher.addURI("musicapp.example.huawei.downloader", "download_queue", 3);
        uriMatcher.addURI("musicapp.example.huawei.downloader", "download_queue/#", 4);
        uriMatcher.addURI("musicapp.example.huawei.downloader", "download_queue/name/*", 5);
        uriMatcher.addURI("musicapp.example.huawei.downloader", "tracks?*", 6);
        uriMatcher.addURI("musicapp.example.huawei.downloader", "tracks/download_list", 8);
        uriMatcher.addURI("musicapp.example.huawei.downloader", "tracks/query/*", 9);
        uriMatcher.addURI("musicapp.example.huawei.downloader", "subscription", 10);
    }

    private TrackDatabase dbHelper;

    /**
     * Held only in this provider instance and never in the database, so it is the string "false"
     * whenever the provider is created. update on code 10 replaces it and query on code 10 returns
     * it.
     */
    private String subscriptionKey = String.valueOf(false);

    public DownloaderContentProvider() {
    }

    /**
     * Marks every track referenced by the named queue as NOT_STARTED. delete case 5 calls this
     * before removing the queue rows, because afterwards the subquery would find no tracks.
     */
    private void resetTracksInQueue(String queueName) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database
                .execSQL("UPDATE tracks SET download_status = ? WHERE _id in (     SELECT download_queue.track_id     FROM download_queue     WHERE download_queue.queue_name = ?)",
                        new Object[]{Track.DownloadState.NOT_STARTED.ordinal(), queueName});
    }

    /**
     * First removes the queue entries that point at the track's row id, then deletes the track row
     * only while delete_label is 0. The returned count comes from that delete or from the fallback
     * update.
     */
    private int deleteTrack(long trackId, long ownerId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.execSQL("DELETE FROM download_queue WHERE track_id in (     SELECT tracks._id     FROM tracks     WHERE tracks.track_id = " + trackId + " AND tracks.owner_id = " + ownerId + ")");
        int rows;
        String where = "track_id = " + trackId + " AND owner_id = " + ownerId + " AND delete_label = 0";
        try {
            rows = database.delete("tracks", where, null);
        } catch (SQLiteConstraintException e) {
            // Rows still referenced elsewhere are only reset instead of removed
            ContentValues contentValues = new ContentValues(1);
            contentValues.put("download_status", Track.DownloadState.NOT_STARTED.ordinal());
            rows = database.update("tracks", contentValues, where, null);
        }
        return rows;
    }

    /**
     * Returns whatever TrackDatabase.findTrackId yields for the pair. Callers treat a value above
     * 0 as the existing tracks row id and anything else as absent.
     */
    private long countTracksByIds(SQLiteDatabase readableDatabase, long trackId, long ownerId) {
        return dbHelper.findTrackId(trackId, ownerId);
    }

    private Cursor buildSubscriptionCursor() {
        // One row with one column, SUB_DP_KEY, holding the current in-memory key.
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"SUB_DP_KEY"}, 0);
        matrixCursor.addRow(new Object[]{subscriptionKey});
        return matrixCursor;
    }

    private Uri insertQueueItem(ContentValues values) {
        // With CONFLICT_IGNORE a conflicting row is skipped and SQLite returns -1, so the returned
        // URI then ends in -1 rather than a row id.
        long id = dbHelper.getWritableDatabase().insertWithOnConflict("download_queue", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        Uri uri = ContentUris.withAppendedId(downloadQueueUri, id);
        final Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
        return uri;
    }

    private Uri insertTrack(ContentValues values) {
        // Both keys must be present: getAsLong returns null for a missing key, and unboxing that
        // null throws NullPointerException.
        long trackId = values.getAsLong("track_id");
        long ownerId = values.getAsLong("owner_id");

        long id = countTracksByIds(dbHelper.getReadableDatabase(), trackId, ownerId);

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // An existing pair is only set back to QUEUED_FOR_DOWNLOAD, and its old row id goes into
        // the URI; the other columns in values are not written. A new pair is inserted, and a
        // failed insert gives -1.
        if (id > 0) {
            requeueTrack(dbHelper.getReadableDatabase(), trackId, ownerId);
        } else {
            id = database.insert("tracks", null, values);
        }
        Uri uri = ContentUris.withAppendedId(tracksUri, id);
        // If notifying fails, the exception is printed and the URI is still returned.
        try {
            final Context context = getContext();
            context.getContentResolver().notifyChange(uri, null);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Lists undeleted tracks that have left NOT_STARTED. lyrics_list joins lyricId,type pairs with
     * ';', so lyrics 3 (type 1) and 5 (type 2) give "3,1;5,2". Rows sort failed first, then
     * queued, then ready, then by newest timestamp and highest _id. Any other status makes the
     * CASE NULL, which SQLite sorts before 0.
     */
    private Cursor queryActiveTracks() {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        return database.rawQuery("SELECT tracks.*, GROUP_CONCAT(track_lyric.lyric_id||','||lyrics.type,';') as lyrics_list"
                + " FROM tracks"
                + " LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id"
                + " LEFT JOIN lyrics ON lyrics._id = track_lyric.lyric_id"
                + " WHERE tracks.delete_label = 0 AND tracks.download_status != " + Track.DownloadState.NOT_STARTED.ordinal()
                + " GROUP BY tracks.track_id "
                + "ORDER BY CASE tracks.download_status WHEN " + Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal()
                + " THEN 0 WHEN " + Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal()
                + " THEN 1 WHEN " + Track.DownloadState.READY.ordinal() + " THEN 2 END, tracks.download_timestamp DESC, tracks._id DESC", null);
    }

    /**
     * Matches the filter anywhere in for_search: double quotes become single quotes first, and
     * "abc" becomes the bound pattern %abc%. Unlike the active list, deleted and NOT_STARTED rows
     * are included, lyrics_list holds only comma-separated lyric ids, and queued tracks sort
     * before failed ones.
     */
    private Cursor searchTracks(String filterString) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        return database
                .rawQuery("SELECT tracks.*, GROUP_CONCAT(track_lyric.lyric_id) as lyrics_list"
                        + " FROM tracks"
                        + " LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id"
                        + " WHERE tracks.for_search LIKE ?"
                        + " GROUP BY tracks.track_id "
                        + "ORDER BY CASE tracks.download_status WHEN " + Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal()
                        + " THEN 0 WHEN " + Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal()
                        + " THEN 1 WHEN " + Track.DownloadState.READY.ordinal() + " THEN 2 END, tracks.download_timestamp DESC, tracks._id DESC",
                        new String[]{"%" + filterString.replace("\"", "'") + "%"});
    }

    /**
     * Builds one uid per queued track as track_id, an underscore, then owner_id, so track 42 of
     * owner 7 yields "42_7".
     */
    private Cursor queryQueueUids(String queueName) {
        return dbHelper.getReadableDatabase().rawQuery("SELECT tracks.track_id||'_'||tracks.owner_id AS uid"
                + " FROM tracks"
                + " INNER JOIN download_queue ON tracks._id = download_queue.track_id"
                + " WHERE download_queue.queue_name = ?", new String[]{queueName});
    }

    /**
     * Returns the row for the pair whatever its delete_label.
     */
    private Cursor queryTrack(long trackId, long ownerId) {
        return dbHelper.getReadableDatabase().rawQuery("SELECT * FROM tracks WHERE track_id = " + trackId + " AND owner_id = " + ownerId, null);
    }

    private Cursor queryNextQueued(String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        // A limit of -1 means no limit
        if (Integer.parseInt(selectionArgs[0]) == -1) {
            selectionArgs[0] = String.valueOf(Integer.MAX_VALUE);
        }
        // Queue order is ascending queue row id, so the oldest entries come first. Failed and
        // deleted tracks are left out, and each row carries its queue_name and its queue row id as
        // dq_id.
        return database
                .rawQuery("SELECT tracks.*, GROUP_CONCAT(track_lyric.lyric_id||','||lyrics.type,';') as lyrics_list,download_queue.queue_name, download_queue._id as dq_id"
                        + " FROM tracks"
                        + " INNER JOIN download_queue ON tracks._id = download_queue.track_id"
                        + " LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id"
                        + " LEFT JOIN lyrics ON lyrics._id = track_lyric.lyric_id"
                        + " WHERE tracks.download_status != " + Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal() + " AND delete_label = 0 GROUP BY tracks.track_id order by dq_id asc LIMIT ?", selectionArgs);
    }

    /**
     * Only download_status changes; the row keeps its id and its other columns.
     */
    private void requeueTrack(SQLiteDatabase database, long trackId, long ownerId) {
        database.execSQL("UPDATE tracks SET download_status = " + Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal() + " WHERE track_id = " + trackId + " and owner_id = " + ownerId);
    }

    /**
     * Path segment 2 is read before the URI is matched, so a URI with fewer than three segments
     * throws IndexOutOfBoundsException instead of the wrong-URI error.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String queueName = uri.getPathSegments().get(2);
        switch (uriMatcher.match(uri)) {
            case 5:
                int count = 0;
                try {
                    database.beginTransaction();
                    // Each value set needs track_id and owner_id. Existing pairs are requeued. New
                    // rows are inserted, and the new row id is copied onto the cached Track, if
                    // there is one, so the cache matches the database.
                    for (ContentValues val : values) {
                        long trackId = val.getAsLong("track_id");
                        long ownerId = val.getAsLong("owner_id");
                        long id = countTracksByIds(database, val.getAsLong("track_id"), val.getAsLong("owner_id"));
                        if (id > 0) {
                            requeueTrack(database, val.getAsLong("track_id"), val.getAsLong("owner_id"));
                        } else {
                            id = database.insert("tracks", null, val);
                            Track track = TrackCache.getInstance().getByIds(trackId, ownerId);
                            if (null != track) {
                                track.setRowId(id);
                            }
                        }
                        // A queue row is added and counted only for a positive id, so a track
                        // insert that fails with -1 gets no queue row and is not counted.
                        if (id > 0) {
                            count += 1;
                            database.insert("download_queue", null,
                                    TrackDatabase.queueToContentValues(id, queueName));
                        }
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    Log.e(logTag, "bulkInsert: ", e);
                    count = 0;
                } finally {
                    database.endTransaction();
                }
                return count;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                // Code 1 takes track_id and owner_id as query parameters. Without track_id nothing
                // is deleted and -1 is returned; a missing owner_id makes Long.parseLong throw
                // NumberFormatException.
                String trackId = uri.getQueryParameter("track_id");
                if (trackId != null) {
                    rowsDeleted = deleteTrack(Long.parseLong(trackId),
                            Long.parseLong(uri.getQueryParameter("owner_id")));
                } else {
                    rowsDeleted = -1;
                }
                break;
            case 2:
                // The numeric path segment is compared with the track_id column, not _id, and only
                // undeleted rows are removed.
                rowsDeleted = database.delete("tracks",
                        "delete_label = 0 AND track_id = " + uri.getPathSegments().get(1),
                        selectionArgs);
                break;
            case 3:
            default:
                throw new UnsupportedOperationException("Not yet implemented");
            case 4:
                // The path number is compared with download_queue.track_id, which holds a tracks
                // row id.
                rowsDeleted = database.delete("download_queue",
                        "track_id = " + uri.getPathSegments().get(1),
                        selectionArgs);
                break;
            case(5):
                // Tracks are reset before their queue rows go. A numeric name is compared as an
                // integer, so "5" gives queue_name = 5. Any other name is quoted by
                // sqlEscapeString, so night's becomes 'night''s'.
                String queueName = uri.getPathSegments().get(2);
                resetTracksInQueue(queueName);
                try {
                    selection = "queue_name = " + Integer.parseInt(queueName);
                } catch (NumberFormatException e) {
                    selection = "queue_name = " + DatabaseUtils.sqlEscapeString(queueName);
                }
                rowsDeleted = database.delete("download_queue", selection, selectionArgs);
                break;
        }
        final Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    /**
     * Codes 5 and 7 have no type and return null, like unmatched URIs. Code 10 is plain text
     * because the subscription key is a single string.
     */
    @Override
    public String getType(Uri uri) {
        Logger.log(logTag, "getType, " + uri.toString());
        switch (uriMatcher.match(uri)) {
            case 1:
            case 8:
            case 9:
                return "vnd.android.cursor.dir/vnd.musicapp.example.huawei.downloader.tracks";
            case 2:
            case 6:
                return "vnd.android.cursor.item/vnd.musicapp.example.huawei.downloader.tracks";
            case 3:
                return "vnd.android.cursor.dir/vnd.musicapp.example.huawei.downloader.download_queue";
            case 4:
                return "vnd.android.cursor.item/vnd.musicapp.example.huawei.downloader.download_queue";
            case 10:
                return "text/plain";
        }
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Logger.log(logTag, "insert, " + uri.toString());
        Uri insertedUri = null;
        // Only codes 1 (tracks) and 3 (download_queue) are accepted. The helpers get a copy of
        // values, and null values become an empty set, which insertTrack then rejects when it
        // unboxes track_id.
        if (uriMatcher.match(uri) != 1 && uriMatcher.match(uri) != 3) {
            throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        ContentValues valuesCopy = values != null ? new ContentValues(values) : new ContentValues();
        switch (uriMatcher.match(uri)) {
            case 1:
                insertedUri = insertTrack(valuesCopy);
                break;
            case 3:
                insertedUri = insertQueueItem(valuesCopy);
                break;
        }
        return insertedUri;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        dbHelper = TrackDatabase.getInstance(context);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Code 3 returns null. Code 1 gives the active list when selectionArgs is null, gives the
        // next queued tracks when it holds one limit, and throws otherwise. Code 5 gives queue
        // uids. All other codes go through the outer default into the inner switch.
        int match = uriMatcher.match(uri);
        if (match != 3) {
            switch (match) {
                default:
                    switch (match) {
                        case 8:
                            // Unlike code 1, this list gets no notification URI, so the cursor is
                            // not told of later changes.
                            return queryActiveTracks();
                        case 9: {
                            String pattern = uri.getPathSegments().get(2);
                            Logger.log(logTag, "Make query for search with filter: " + pattern);
                            Cursor res = searchTracks(pattern);
                            res.setNotificationUri(getContext().getContentResolver(), uri);
                            return res;
                        }
                        case 10:
                            return buildSubscriptionCursor();
                        case 7:
                            // Segments 1 and 3 of tracks/#/owner_id/# are the track id and the
                            // owner id.
                            return queryTrack(Long.parseLong(uri.getPathSegments().get(1)),
                                    Long.parseLong(uri.getPathSegments().get(3)));
                        default:
                            throw new UnsupportedOperationException("Not yet implemented");
                    }
                case 1:
                    if (selectionArgs == null) {
                        Cursor res = queryActiveTracks();
                        res.setNotificationUri(getContext().getContentResolver(), uri);
                        return res;
                    } else if (selectionArgs.length == 1) {
                        return queryNextQueued(selectionArgs);
                    } else {
                        throw new UnsupportedOperationException("Query for download track must have one arg - limit");
                    }
                case 5:
                    return queryQueueUids(uri.getPathSegments().get(2));
            }
        } else {
            return null;
        }
    }


    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Stays -1 when no table is updated, as for codes 3 and 10.
        int rowsUpdated = -1;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)) {
            case 1:
                // Code 1 passes the caller's selection straight through, so a null selection
                // updates every track row.
                rowsUpdated = database.update("tracks", values, selection, selectionArgs);
                break;
            case 2:
                // Code 2 matches the _id column, whereas delete on the same pattern matches
                // track_id. Deleted rows are excluded.
                rowsUpdated = database.update("tracks", values,
                        "_id = " + uri.getPathSegments().get(1) + " AND delete_label = 0",
                        selectionArgs);
                break;
            case 3:
                break;
            default:
                throw new UnsupportedOperationException("Not yet implemented");
            case 10:
                // Only the in-memory key changes here, and values must not be null.
                subscriptionKey = values.getAsString("SUB_DP_KEY");
                break;
        }
        // Observers are notified for every accepted code, including 3, where nothing changes.
        final Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
