/*
 * Maps each uri through the matcher to a table and serves queries and writes on the track
 * database. query builds its own selection for each uri, while insert, delete and update share
 * tableOf and so treat both lyrics uris as the lyrics table. Queries register their cursor on the
 * uri, and writes notify observers of the uri they used.
 */
package com.app.lyrics;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.audio.io.TrackDatabase;

import java.util.Arrays;

/**
 * Stored lyrics in the track database: the lyrics table (_id, type, lyric_text) and the
 * track_lyric table that links a track_id to a lyric_id.
 * LYRICS_URI: a query takes the lyric id as its only selection argument; inserts replace a row
 * with the same _id. LYRICS_BY_IDS_URI: a query returns the rows whose _id is one of the selection
 * arguments. TRACK_LYRICS_URI: links, inserted or deleted with the caller's selection.
 */
public class LyricsContentProvider extends ContentProvider {

    private static final String AUTHORITY = "musicapp.example.huawei.lyrics";

    public static final Uri LYRICS_URI = Uri.parse("content://" + AUTHORITY + "/lyrics");
    public static final Uri LYRICS_BY_IDS_URI = Uri.parse("content://" + AUTHORITY + "/lyrics/ids");
    public static final Uri TRACK_LYRICS_URI = Uri.parse("content://" + AUTHORITY + "/track_lyric");

    private static final int LYRICS = 1;
    private static final int LYRICS_BY_IDS = 2;
    private static final int TRACK_LYRICS = 3;

    /**
     * Unknown paths give NO_MATCH, which every switch here sends to its IllegalArgumentException
     * branch; there is no id wildcard, so .../lyrics/5 does not match.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, "lyrics", LYRICS);
        uriMatcher.addURI(AUTHORITY, "lyrics/ids", LYRICS_BY_IDS);
        uriMatcher.addURI(AUTHORITY, "track_lyric", TRACK_LYRICS);
    }

    private TrackDatabase dbHelper;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        dbHelper = TrackDatabase.getInstance(context);
        return true;
    }

    /**
     * Only the write methods use this, so an insert, delete or update on LYRICS_BY_IDS_URI acts on
     * the lyrics table through the caller's selection, just as LYRICS_URI does.
     */
    private static String tableOf(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case LYRICS:
            case LYRICS_BY_IDS:
                return "lyrics";
            case TRACK_LYRICS:
                return "track_lyric";
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor;
        switch (uriMatcher.match(uri)) {
            case LYRICS:
                // The caller's selection is replaced by _id = ?, and selectionArgs must hold at
                // least one value: a null or empty array throws before the query runs.
                cursor = database.query("lyrics", projection, "_id = ?",
                        new String[]{selectionArgs[0]}, null, null, sortOrder);
                break;
            case LYRICS_BY_IDS: {
                // For args {"3", "7"} the selection becomes _id IN (?,?) bound to 3 and 7; null
                // args are read as an empty list.
                String[] ids = selectionArgs != null ? selectionArgs : new String[0];
                String[] marks = new String[ids.length];
                Arrays.fill(marks, "?");
                cursor = database.query("lyrics", projection,
                        "_id IN (" + String.join(",", marks) + ")", ids, null, null, sortOrder);
                break;
            }
            case TRACK_LYRICS:
                cursor = database.query("track_lyric", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        // Changes notified on uri or its descendants refresh this cursor, which includes the row
        // uris that insert notifies.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = tableOf(uri);
        long id = dbHelper.getWritableDatabase()
                .insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Uri itemUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(itemUri, null);
        return itemUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rows = dbHelper.getWritableDatabase().delete(tableOf(uri), selection, selectionArgs);
        // A null selection deletes every row of the table; observers hear of it only when rows
        // were removed.
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = dbHelper.getWritableDatabase().update(tableOf(uri), values, selection, selectionArgs);
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rows;
    }
}
