/*
 * Serves playlists and their track lists through a ContentProvider backed by the shared
 * TrackDatabase. A UriMatcher routes each URI to the playlist table, to a single playlist's
 * tracks, or to the track_playlist link table. Both tables keep a 0-based position column: inserts
 * append at max+1, deletes close the gap by renumbering each row with a count of the rows below
 * it, and position updates shift the rows between the old and the new slot. Each of these helpers
 * must run after the row change it follows, and the old position must be read before that change.
 * Most writes then notify the playlist URIs so that cursors returned by query reload.
 */
package com.app.data.source;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import app.data.source.PlaylistTrackColumns;
import app.audio.io.TrackDatabase;

public class PlaylistProvider extends ContentProvider {

    private static final String TAG = PlaylistProvider.class.getName();

    /**
     * The same authority is used by CONTENT_URI, by the matcher and by the MIME strings in
     * getType.
     */
    private static final String CONTENT_AUTHORITY = "solnoto.net.huawei.playlist";

    /**
     * These are the codes URI_MATCHER returns; each public method switches on them and throws
     * UnsupportedOperationException for any other URI.
     */
    private static final int PLAYLIST_URI = 100;
    private static final int PLAYLIST_ID_SEGMENT = 101;
    private static final int TRACK_PLAYLIST_URI = 200;

    private static final UriMatcher URI_MATCHER = buildUriMatcher();

    public static final Uri CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /**
     * Columns for a playlist's track rows from the PLAYLIST_ID_SEGMENT query, with _id and
     * track_id qualified by tracks. lyrics_list joins one "lyricId,type" pair per lyric with ';'
     * inside each tracks.track_id group.
     */
    public static final String[] PROJECTION = new String[]{
            "tracks._id",
            "tracks.track_id",
            "owner_id",
            "where_from",
            "artist_id",
            "artist",
            "title",
            "bitrate",
            "image100",
            "image250",
            "image_big",
            "track_image_url",
            "duration",
            "local_path",
            "size",
            "count_listen",
            "delete_label",
            "download_status",
            "is_chipped",
            "download_enabled",
            "playback_enabled",
            "constraint_rules",
            "explicit",
            "GROUP_CONCAT(track_lyric.lyric_id||','||lyrics.type,';') as lyrics_list"
    };

    private static UriMatcher buildUriMatcher() {
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = CONTENT_AUTHORITY;

        matcher.addURI(authority, "playlist", PLAYLIST_URI);
        // The * matches any single segment, not only digits, so "playlist/abc" also routes here,
        // and its last segment is used as the id.
        matcher.addURI(authority, "playlist/*", PLAYLIST_ID_SEGMENT);
        matcher.addURI(authority, "track_playlist", TRACK_PLAYLIST_URI);

        return matcher;
    }

    private TrackDatabase dbHelper;

    /**
     * True for null or empty names and for any name containing "playlist". query leaves those as
     * they are and qualifies the rest: for example, "name" becomes "playlist.name", while
     * "track_playlist.position" stays unchanged.
     */
    private boolean isPlaylistColumn(String projection) {
        return (TextUtils.isEmpty(projection) || projection.contains("playlist"));
    }

    /**
     * Highest position among visible playlists, or -1 if there is none. insert adds 1
     * to this, so a new playlist goes last.
     */
    private int getMaxPlaylistPosition(SQLiteDatabase dbInstance) {
        final Cursor c = dbInstance.rawQuery("SELECT MAX(position) as position FROM playlist WHERE visible_for_user = 1"
                , null);

        // MAX over no matching rows still returns one row holding NULL, so the null check, not
        // moveToFirst, is what yields -1 for an empty set.
        if (!c.moveToFirst() || c.isNull(c.getColumnIndexOrThrow("position"))) {
            c.close();
            return -1;
        } else {
            int max = c.getInt(c.getColumnIndexOrThrow("position"));
            c.close();

            return max;
        }
    }

    /**
     * Returns the highest track position in one playlist, or -1 when it has no tracks, so that
     * insert starts an empty list at 0; counting first avoids reading a NULL MAX.
     */
    private int getMaxTrackPosition(SQLiteDatabase dbInstance, Long playlistId) {
        final int tracksInPlaylist = countTracksInPlaylist(dbInstance, playlistId);

        if (tracksInPlaylist == 0) {
            return -1;
        } else {
            final Cursor c = dbInstance.rawQuery("SELECT MAX(position) as position FROM track_playlist WHERE playlist_id = ?",
                    new String[]{String.valueOf(playlistId)});

            if (!c.moveToFirst()) {
                c.close();
                return -1;
            } else {
                int max = c.getInt(c.getColumnIndexOrThrow("position"));
                c.close();

                return max;
            }
        }
    }

    /**
     * Returns the position of the playlist with that _id, or -1 when no row matches.
     */
    private int getPlaylistPosition(SQLiteDatabase dbInstance, String playlistId) {
        final Cursor cursor = dbInstance.query("playlist", new String[]{"position"}, "_id = ?",
                new String[]{playlistId},
                null, null, null);

        int position;

        if (!cursor.moveToFirst()) {
            cursor.close();

            position = -1;
        } else {
            position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));

            cursor.close();
        }

        return position;
    }

    /**
     * Counts the playlist's link rows by fetching them all and taking the cursor's count.
     */
    private int countTracksInPlaylist(SQLiteDatabase dbInstance, Long playlistId) {
        final Cursor c = dbInstance.query("track_playlist", null,
                "playlist_id = ?", new String[]{String.valueOf(playlistId)},
                null, null, null);

        final int count = c.getCount();

        c.close();

        return count;
    }

    /**
     * Returns the track's position within the playlist, or -1 when the pair has no row; if several
     * rows match, the first one's value is used. This method closes the cursor it receives.
     */
    private int getTrackPlaylistPosition(SQLiteDatabase dbInstance, String playlistId, String trackId) {
        final Cursor cursor = findTrackPlaylistRow(dbInstance, playlistId, trackId);

        int position;

        if (cursor == null) {
            position = -1;
        } else {
            position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));

            cursor.close();
        }

        return position;
    }

    /**
     * Returns a cursor already on the first matching row, which the caller must close, or null,
     * after closing the cursor itself, when nothing matches.
     */
    private Cursor findTrackPlaylistRow(SQLiteDatabase dbInstance, String playlistId, String trackId) {
        final Cursor cursor = dbInstance.query("track_playlist", null, "playlist_id = ? AND track_id = ?",
                new String[]{playlistId, trackId},
                null, null, null);

        if (!cursor.moveToFirst()) {
            cursor.close();

            return null;
        } else {
            return cursor;
        }
    }

    private boolean isPositionAbsent(ContentValues value) {
        return !value.containsKey("position");
    }

    // Renumbers the visible playlists lying between the old and the new position of the moved one
    private void shiftPlaylistPositions(SQLiteDatabase dbInstance, int oldPos, int newPos, String currentId) {
        final String direction;

        // Swapping keeps BETWEEN in low..high order. Moving up (old > new) uses >=, so a row tied
        // with the moved row's new slot counts it and lands after it; moving down uses >, so that
        // row ranks before it.
        if (oldPos > newPos) {
            direction = " >= ";
            int temp = oldPos;
            oldPos = newPos;
            newPos = temp;
        } else {
            direction = " > ";
        }

        final StringBuilder positionQuery = new StringBuilder();

        positionQuery.append("UPDATE ").append("playlist").append(" SET ");

        // Each row in the range except the moved one becomes the count of other visible playlists
        // ranked before it. For example, with A0 B1 C2 D3 and D moved to 1, D already holds 1 and
        // the range is 1..3: B gets {A0, D1} = 2 and C gets {A0, B1, D1} = 3, giving A D B C.
        positionQuery.append("position = (SELECT count(*) FROM playlist b WHERE playlist.position" +
                direction +
                " b.position AND b.visible_for_user = 1 AND b._id != playlist._id)");

        positionQuery.append(" WHERE position BETWEEN " + oldPos + " AND " +
                newPos + " AND _id != ?");

        // currentId binds the outer _id != ?, which keeps the moved row at the position the caller
        // set.
        dbInstance.execSQL(positionQuery.toString(), new Object[]{currentId});
    }

    // Renumbers the tracks of a playlist lying between the old and the new position of the moved track
    private void shiftTrackPlaylistPositions(SQLiteDatabase dbInstance, int oldPos, int newPos, String playlistId, String trackId) {
        final String direction;

        // Uses the same ranking as shiftPlaylistPositions, limited to one playlist and excluding
        // the moved track by track_id. For example, moving the track at 0 to 2 in 0,1,2 turns the
        // others at 1 and 2 into 0 and 1.
        if (oldPos > newPos) {
            direction = " >= ";
            int temp = oldPos;
            oldPos = newPos;
            newPos = temp;
        } else {
            direction = " > ";
        }

        final StringBuilder positionQuery = new StringBuilder();

        positionQuery.append("UPDATE ").append("track_playlist").append(" SET ");

        positionQuery.append("position = (SELECT count(*) FROM track_playlist b WHERE track_playlist.position" +
                direction +
                " b.position AND b.track_id != track_playlist.track_id AND b.playlist_id = ?)");

        positionQuery.append(" WHERE position BETWEEN " + oldPos + " AND " +
                newPos + " AND playlist_id = ? AND track_id != ?");

        // The bindings follow the placeholders in order: the subquery's playlist, the outer
        // playlist, then the moved track.
        dbInstance.execSQL(positionQuery.toString(), new Object[]{playlistId, playlistId, trackId});
    }

    /**
     * Closes gaps after a delete: each visible row above position gets the count of all rows in
     * the table, visible or not, with a smaller position. For example, deleting 1 from 0,1,2,3
     * turns the rows at 2 and 3 into 1 and 2; rows at or below position keep their values.
     */
    private void compactPlaylistPositions(SQLiteDatabase dbInstance, String tableName, int position) {
        final StringBuilder positionQuery = new StringBuilder();

        positionQuery.append("UPDATE ").append(tableName).append(" SET ");
        positionQuery.append("position = (SELECT count(*) FROM " +
                tableName + " b WHERE ");
        positionQuery.append(tableName + ".position > ");
        positionQuery.append("b.position");
        positionQuery.append(") WHERE position > " + position + " AND visible_for_user = 1");

        dbInstance.execSQL(positionQuery.toString());
    }

    /**
     * Per-playlist version: each of the playlist's tracks above position is renumbered to the
     * count of that playlist's tracks below it, and both placeholders bind playlistId.
     */
    private void compactTrackPlaylistPositions(SQLiteDatabase dbInstance, String playlistId, int position) {
        final StringBuilder positionQuery = new StringBuilder();

        positionQuery.append("UPDATE ").append("track_playlist").append(" SET ");
        positionQuery.append("position = (SELECT count(*) FROM track_playlist b WHERE ");
        positionQuery.append("track_playlist.position > ");
        positionQuery.append("b.position AND ");
        positionQuery.append("b.playlist_id = ?");
        positionQuery.append(") WHERE position > " + position + " AND track_playlist.playlist_id = ?");

        dbInstance.execSQL(positionQuery.toString(), new Object[]{playlistId, playlistId});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase dbInstance = dbHelper.getWritableDatabase();
        final int userMatch = URI_MATCHER.match(uri);
        int result = 0;

        switch (userMatch) {
            case PLAYLIST_URI: {
                // The caller's selection picks the rows; renumbering from 0 runs whether or not
                // anything was deleted.
                result = dbInstance.delete("playlist", selection, selectionArgs);
                compactPlaylistPositions(dbInstance, "playlist", 0);
                break;
            }
            case PLAYLIST_ID_SEGMENT: {
                // The position is read before deleting, because the row is gone afterwards, and
                // compaction starts from it.
                final int position = getPlaylistPosition(dbInstance, uri.getLastPathSegment());

                result = dbInstance.delete("playlist", "_id = ?", new String[]{uri.getLastPathSegment()});

                if (result != 0) {
                    compactPlaylistPositions(dbInstance, "playlist", position);
                }
                break;
            }
            case TRACK_PLAYLIST_URI: {
                // Only a selection that starts with playlist_id is handled, and its first argument
                // is taken as the playlist to renumber; any other selection deletes nothing and
                // returns 0.
                if (selectionArgs.length > 0 && selection.indexOf("playlist_id") == 0) {
                    final String playlistId = selectionArgs[0];

                    result = dbInstance.delete("track_playlist", selection, selectionArgs);

                    if (result > 0) {
                        compactTrackPlaylistPositions(dbInstance, playlistId, 0);
                    }
                }
                break;
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);

        }

        // Both URIs are notified whenever a row was removed, whichever route removed it.
        if (result != 0) {
            getContext().getContentResolver().notifyChange(PlaylistContract.Playlists.CONTENT_URI, null);
            getContext().getContentResolver().notifyChange(PlaylistTrackColumns.CONTENT_URI, null);
        }

        return result;
    }

    @Override
    public String getType(Uri uri) {

        final int uriMatch = URI_MATCHER.match(uri);
        switch (uriMatch) {
            case PLAYLIST_URI:
                // "dir" types are for the collections; "item" is for a single playlist.
                return "vnd.android.cursor.dir/solnoto.net.huawei.playlist/playlist";
            case PLAYLIST_ID_SEGMENT:
                return "vnd.android.cursor.item/solnoto.net.huawei.playlist/playlist";
            case TRACK_PLAYLIST_URI:
                return "vnd.android.cursor.dir/solnoto.net.huawei.playlist/track_playlist";
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase dbInstance = dbHelper.getWritableDatabase();
        final int userMatch = URI_MATCHER.match(uri);
        final long rowId;


        switch (userMatch) {
            case PLAYLIST_URI: {
                // A missing position appends the playlist: the highest visible position plus 1, or
                // 0 when there is none. This writes into the caller's ContentValues.
                if (!values.containsKey("position")) {
                    values.put("position", getMaxPlaylistPosition(dbInstance) + 1);
                }

                // insertOrThrow raises SQLException when the insert fails, and the rowId check
                // also rejects a non-positive id; the returned URI is playlist/<rowId>.
                rowId = dbInstance.insertOrThrow("playlist", null, values);

                if (rowId > 0) {
                    uri = PlaylistContract.Playlists.buildUriForId(rowId);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            }
            case TRACK_PLAYLIST_URI: {
                // values must carry playlist_id, because its Long is unboxed here.
                final long playlistId = values.getAsLong("playlist_id");

                if (!values.containsKey("position")) {
                    // Appends after the playlist's last track: with positions 0..4 the new row
                    // gets 5, and an empty playlist gives 0.
                    values.put("position", getMaxTrackPosition(dbInstance, playlistId) + 1);
                }

                rowId = dbInstance.insertOrThrow("track_playlist", null, values);

                // The single playlist's URI, whose query lists that playlist's tracks, is notified
                // before the rowId check; the returned URI stays the track_playlist one.
                getContext().getContentResolver().notifyChange(PlaylistContract.Playlists.buildUriForId(playlistId), null);

                if (rowId > 0) {
                    break;
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Both routes reach this line after a successful insert.
        getContext().getContentResolver().notifyChange(PlaylistContract.Playlists.CONTENT_URI, null);

        return uri;
    }

    @Override
    public boolean onCreate() {
        // Uses the shared TrackDatabase instance rather than opening a new helper.
        dbHelper = TrackDatabase.getInstance(getContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final int uriMatch = URI_MATCHER.match(uri);
        Cursor result;

        switch (uriMatch) {
            case PLAYLIST_URI: {
                // Qualified because both joined tables have a position column: "position DESC"
                // becomes "playlist.position DESC", and a sort order that already names playlist
                // is kept as is.
                if (!TextUtils.isEmpty(sortOrder) && !sortOrder.contains("playlist")) {
                    sortOrder = "playlist." + sortOrder;
                }

                // Rewrites the caller's projection array in place.
                if (projection != null) {
                    for (int i = 0; i < projection.length; i++) {
                        String proj = projection[i];

                        if (!isPlaylistColumn(proj)) {
                            projection[i] = "playlist." + proj;
                        }
                    }
                }

                // The outer join keeps playlists with no tracks, and grouping by _id gives one row
                // per playlist.
                result = dbHelper.getReadableDatabase().query("playlist left outer join track_playlist on _id = playlist_id",
                        projection, selection, selectionArgs, "_id", null, sortOrder);

                break;
            }
            case PLAYLIST_ID_SEGMENT: {
                // The last segment is the playlist id; the caller's selection and selectionArgs
                // are ignored on this route.
                final String ids[] = new String[]{uri.getLastPathSegment()};

                final SQLiteQueryBuilder db = new SQLiteQueryBuilder();

                // The left joins keep tracks that have no lyrics, and grouping by tracks.track_id
                // folds each track's lyric rows into one, which PROJECTION's GROUP_CONCAT relies
                // on.
                db.setTables("tracks INNER JOIN track_playlist ON tracks._id = track_playlist.track_id" +
                        " LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id" +
                        " LEFT JOIN lyrics ON lyrics._id = track_lyric.lyric_id");

                final String selectionById = "playlist_id = ?";

                result = db.query(dbHelper.getReadableDatabase(), projection,
                        selectionById, ids, "tracks.track_id", null, sortOrder);

                break;
            }
            // track_playlist has no query route, so it falls through to this throw.
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Cursors watch the queried URI, so notifyChange calls from the write methods reach them.
        result.setNotificationUri(getContext().getContentResolver(), uri);

        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase dbInstance = dbHelper.getWritableDatabase();
        final int uriMatch = URI_MATCHER.match(uri);
        int result;
        int oldPos;

        switch (uriMatch) {
            case PLAYLIST_ID_SEGMENT: {
                String[] whereArgs = new String[]{uri.getLastPathSegment()};
                boolean posUpdate = values.containsKey("position");
                // The old position is read before the update overwrites it; 0 is only a
                // placeholder when no reorder happens.
                oldPos = posUpdate ? getPlaylistPosition(dbInstance, uri.getLastPathSegment()) : 0;

                result = dbInstance.update("playlist", values, "_id = ?", whereArgs);

                if (posUpdate) {
                    // This runs after the update, so the moved playlist already holds its new
                    // slot, which the ranking counts.
                    shiftPlaylistPositions(dbInstance, oldPos, values.getAsInteger("position"), uri.getLastPathSegment());
                }
                break;
            }
            case TRACK_PLAYLIST_URI: {
                String playlistId;
                String trackId;

                // selection must name both playlist_id and track_id, with its arguments in the
                // order the names appear; for example, "track_id = ? AND playlist_id = ?" takes
                // args[1] as the playlist.
                if (selection.indexOf("playlist_id") < selection.indexOf("track_id")) {
                    playlistId = selectionArgs[0];
                    trackId = selectionArgs[1];
                } else {
                    playlistId = selectionArgs[1];
                    trackId = selectionArgs[0];
                }

                // As in the playlist route, this is read before the update overwrites it.
                oldPos = getTrackPlaylistPosition(dbInstance, playlistId, trackId);

                result = dbInstance.update("track_playlist", values, selection, selectionArgs);

                // Renumbering always runs on this route, so values are expected to carry position.
                shiftTrackPlaylistPositions(dbInstance, oldPos, values.getAsInteger("position"), playlistId, trackId);
                break;
            }
            default:
                throw new UnsupportedOperationException("Unknown uri: " + uri);
        }

        // Updates that carry position send no notification; any other update notifies the updated
        // URI when a row changed.
        if (result != 0 && isPositionAbsent(values)) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return result;
    }
}
