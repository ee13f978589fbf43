/*
 * Keeps the app's local track library in one SQLite database and maps its rows to and from Track
 * objects. A single TrackDatabase, reached through getInstance, creates the schema in onCreate and
 * brings older files up to version 24 in onUpgrade. It answers the list, lookup and save calls
 * made by the rest of the app. Query methods build raw SQL and wrap the result in TrackCursor,
 * which turns each row into a Track through the shared TrackCache. Favourite and "don't suggest"
 * membership comes from the track_playlist rows of playlists 1 and 4. Both sets are held in memory
 * and cleared when membership changes.
 */
package app.audio.io;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import com.app.App;
import com.app.Track;
import com.app.constraints.ConstraintRules;
import com.app.data.source.PlaylistValues;
import com.app.lyrics.LyricInfo;
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import util.params.ParameterHolder;
import app.cache.track.TrackCache;
import app.common.ContextExtensionsKt;
import app.time.DurationParser;
import io.reactivex.functions.Action;
import app.lyrics.LyricsEntry;
import app.playback2.MusicSetItem;
import app.playback2.OfflinePlaylist;
import app.playback2.SourceSession;
import app.data.source.PlaylistTrackColumns;
import app.search.SearchHistoryQuery;
import app.analytics.events.Completed;
import app.analytics.events.Failed;
import app.analytics.events.Loading;
import app.analytics.events.TrackEvent;
import app.analytics.events.TrackEventMetadata;
import app.resources.Logger;
import app.resources.ToolUtils;

import solnoto.net.huawei.R;

/**
 * SQLiteOpenHelper for the track library. It also exposes static ContentValues builders so that
 * other code writes rows in the same column layout that TrackCursor.getCurrentTrack reads back.
 */
public class TrackDatabase extends SQLiteOpenHelper implements BaseColumns {
    /**
     * Lazily created process-wide instance. getInstance sets it once and never replaces it.
     */
    private static TrackDatabase instance;
    private static final String TAG = TrackDatabase.class.getName();
    /**
     * In-memory copy of the track row ids in playlist 1. isFavorite fills it whenever it is empty,
     * and removeFromPlaylist clears it so the next check reloads from the database.
     */
    private Set<Long> favoriteIds = new HashSet<>();
    /**
     * In-memory copy of the track row ids in playlist 4. isDontSuggest fills it whenever it is
     * empty, and removeFromPlaylist clears it after a removal from playlist 4.
     */
    private Set<Long> dontSuggestIds = new HashSet<>();
    /**
     * Context given at construction. It supplies the string and colour resources for the default
     * playlists and the ContentResolver for non-media URIs.
     */
    private Context context;
    private App app;

    /**
     * Full tracks schema as created on a fresh install. It equals the result of applying every
     * onUpgrade step to an older file, so a column added here needs a matching upgrade step, and
     * the reverse. download_status stores an enum ordinal and defaults to READY.
     */
    private static final String createTracksTable = "create table tracks " +
            "(_id integer primary key autoincrement ," +
            " track_id integer not null , owner_id integer not null , artist_id integer," +
            " where_from integer," +
            " title text not null," +
            " artist text not null, " +
            " for_search text not null, " +
            " size text not null," +
            " bitrate text not null," +
            " duration text not null, local_path text, uri text," +
            " image100 text," +
            " image250 text," +
            " image_big text," +
            " image_local text," +
            " track_image_url text," +
            " download_status integer DEFAULT " + Track.DownloadState.READY.ordinal() + ", " +
            "count_listen integer not null default 0, " +
            "is_chipped integer not null default 0, " +
            "playback_enabled integer not null default 0, " +
            "download_enabled integer not null default 0, " +
            "delete_label integer not null default 0, " +
            " download_timestamp integer not null default 0, " +
            "explicit text, " +
            "constraint_rules integer, " +
            "play_history_position integer " +
            "); ";

    private TrackDatabase(Context context) {
        super(context, "zndatabase.db", null, 24);
        this.context = context;
        app = ContextExtensionsKt.appFromContext(context);
    }

    /**
     * Used for sort type -1. It lists every READY track in ascending _id order and ignores the
     * search text and delete_label filter built by buildWhereClause. GROUP BY track_id collapses
     * the lyric LEFT JOIN rows so that each track appears once.
     */
    private Cursor queryReadyTracks(String columns, String joins) {
        return getReadableDatabase().rawQuery("SELECT " + columns + " FROM tracks" + joins + " WHERE tracks.download_status = " + Track.DownloadState.READY.ordinal() + " GROUP BY tracks.track_id ORDER BY _id ASC", null);
    }

    /**
     * Default ordering for queryTracks: newest rows first by _id, one row per track_id.
     */
    private Cursor queryTracksByWhere(String columns, String joins, String where) {
        return getReadableDatabase().rawQuery("SELECT " + columns + " FROM tracks" + joins + " WHERE " + where + " GROUP BY tracks.track_id ORDER BY tracks._id DESC", null);
    }

    /**
     * Deletes playlist rows whose name is the empty string.
     */
    private void deleteEmptyPlaylists(SQLiteDatabase db) {
        db.delete("playlist", "name = ?", new String[]{""});
    }

    /**
     * Collects the _id of every playlist with an empty name as strings, ready to be bound as
     * delete arguments. The cursor is closed before the list is returned.
     */
    private List<String> getEmptyPlaylistIds(SQLiteDatabase db) {
        Cursor emptyNamePlaylistCursor = db.query(true, "playlist", new String[]{"_id"}, "name = ?", new String[]{""}, null, null, null, null);
        List<String> playlistIds = new ArrayList<>();
        if (emptyNamePlaylistCursor.moveToFirst()) {
            do {
                playlistIds.add(String.valueOf(emptyNamePlaylistCursor.getInt(emptyNamePlaylistCursor.getColumnIndexOrThrow("_id"))));
            } while (emptyNamePlaylistCursor.moveToNext());
        }
        emptyNamePlaylistCursor.close();
        return playlistIds;
    }

    /**
     * LEFT joins keep tracks that have no lyrics. Such tracks get NULL lyric columns, which
     * GROUP_CONCAT skips.
     */
    private String getLyricsJoinClause() {
        return " LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id LEFT JOIN lyrics ON lyrics._id = track_lyric.lyric_id";
    }

    /**
     * Packs every lyric of a track into one column as "id,type" pairs joined by ';'. For example,
     * lyrics 12 (type 1) and 15 (type 2) become "12,1;15,2", which getCurrentTrack splits apart
     * again.
     */
    private String selectTrackColumns() {
        return "tracks.*, GROUP_CONCAT(track_lyric.lyric_id||','||lyrics.type,';') as lyrics_list";
    }

    /**
     * Always hides rows with a non-zero delete_label. Sort type 4 keeps every status except
     * NOT_STARTED, so queued and failed downloads are included; every other type keeps only READY
     * rows. Non-empty search text adds a substring match on for_search.
     */
    private String buildWhereClause(String query, int sortType) {
        String where = (4 == sortType) ? "tracks.delete_label = 0  AND tracks.download_status != " + Track.DownloadState.NOT_STARTED.ordinal() :
                "tracks.delete_label = 0  AND tracks.download_status = " + Track.DownloadState.READY.ordinal();
        if (query != null && !query.isEmpty()) {
            where += " AND tracks.for_search LIKE \"%" + query + "%\"";
        }
        return where;
    }

    /**
     * Lowercases the text, turns every character outside [A-Za-z0-9_] into a space and trims the
     * ends. For example, "Hello, World!" becomes "hello  world" with two inner spaces, and "AC/DC"
     * becomes "ac dc". Java's \w here is ASCII-only, so non-Latin letters also become spaces. Null
     * or empty input is returned unchanged.
     */
    public static String normalizeForSearch(String forSearch) {
        if (!TextUtils.isEmpty(forSearch))
            return forSearch.toLowerCase().replaceAll("[^\\w]", " ").trim();
        return forSearch;
    }

    private boolean hasPlaybackColumns(SQLiteDatabase db) {
        Cursor playback = db.rawQuery("PRAGMA table_info (search_history);", null);
        playback.moveToFirst();
        boolean result = false;
        String name;
        do {
            name = playback.getString(playback.getColumnIndexOrThrow("name"));
            if (name.equals("download_enabled") || name.equals("playback_enabled")) {
                result = true;
                break;
            }
        } while (playback.moveToNext());
        playback.close();

        return result;
    }

    /**
     * Deletes the track_playlist links of each given playlist id, one delete per id.
     */
    private void deleteTrackPlaylistsByIds(SQLiteDatabase db, List<String> playlistIds) {
        for (String playlistId : playlistIds) {
            db.delete("track_playlist", "playlist_id = ?", new String[]{playlistId});
        }
    }

    /**
     * Looks up the row by tracks._id. The try-with-resources closes the cursor before the result
     * is returned.
     */
    private boolean existsTrack(SQLiteDatabase db, int trackId) {
        boolean result;
        try (Cursor trackCursor = db.query("tracks", new String[]{"_id"}, "_id".concat(" = ?"), new String[]{String.valueOf(trackId)}, null, null, null)) {
            result = trackCursor.moveToNext();
        }
        return result;
    }

    /**
     * Upgrade helper for files older than version 2. For each tracks_in_playlists row joined to a
     * track by external track_id, it rewrites track_id to the track's local row id and marks
     * play_list_id as -1. movePlaylistEntries later reads the rows carrying that -1 marker.
     */
    private void migrateTracksInPlaylists(SQLiteDatabase db) {
        String getAllTracks = "SELECT tracks.*, tracks_in_playlists.play_list_id FROM tracks \n" +
                "        INNER JOIN tracks_in_playlists ON tracks.track_id = tracks_in_playlists.track_id";
        Cursor rawAllTracks = db.rawQuery(getAllTracks, null);
        TrackCursor allTracks = new TrackCursor(rawAllTracks);
        if (allTracks.moveToFirst()) {
            do {
                Track track = allTracks.getCurrentTrack();
                ContentValues values = new ContentValues();
                values.put("track_id", track.getRowId());
                values.put("play_list_id", -1);
                db.update("tracks_in_playlists", values, "track_id = " + track.getTrackId(), null);
            } while (allTracks.moveToNext());
        }
        allTracks.close();
    }

    /**
     * Version 23 step. When a playlist with _id 4 exists, its fields are copied and that row is
     * deleted. The fresh "don't suggest" playlist is then inserted, and the copy, built with row
     * id -1, is inserted again. The copy is found by its shared_id to learn the id it received,
     * and every track_playlist link that pointed at 4 is moved to that id. When no row 4 exists,
     * only the fresh playlist is inserted.
     */
    private void migrateDontSuggestPlaylist(SQLiteDatabase db) {
        String getDontSuggestPlaylist = "SELECT *  FROM playlist WHERE _id = 4";
        Cursor dontSuggestPlaylist = db.rawQuery(getDontSuggestPlaylist, null);
        if (dontSuggestPlaylist.moveToFirst()) {
            String sharedId = dontSuggestPlaylist.getString(dontSuggestPlaylist.getColumnIndexOrThrow("shared_id"));
            String name = dontSuggestPlaylist.getString(dontSuggestPlaylist.getColumnIndexOrThrow("name"));
            int color = dontSuggestPlaylist.getInt(dontSuggestPlaylist.getColumnIndexOrThrow("color"));
            String description = dontSuggestPlaylist.getString(dontSuggestPlaylist.getColumnIndexOrThrow("description"));
            int position = dontSuggestPlaylist.getInt(dontSuggestPlaylist.getColumnIndexOrThrow("position"));
            long version = dontSuggestPlaylist.getLong(dontSuggestPlaylist.getColumnIndexOrThrow("version"));
            long lastModify = dontSuggestPlaylist.getLong(dontSuggestPlaylist.getColumnIndexOrThrow("last_modify"));
            int type = dontSuggestPlaylist.getInt(dontSuggestPlaylist.getColumnIndexOrThrow("type"));
            boolean visibleForUser = dontSuggestPlaylist.getInt(dontSuggestPlaylist.getColumnIndexOrThrow("visible_for_user")) == 1;
            boolean needDownload = dontSuggestPlaylist.getInt(dontSuggestPlaylist.getColumnIndexOrThrow("need_download")) == 1;
            boolean needSync = dontSuggestPlaylist.getInt(dontSuggestPlaylist.getColumnIndexOrThrow("need_sync")) == 1;
            MusicSetItem playlist = new MusicSetItem(-1L, sharedId, name, color, description, position, version,
                    lastModify, type, visibleForUser, needDownload, needSync);
            // Foreign keys are off during upgrades (see onConfigure), so this delete does not
            // cascade into track_playlist. That keeps the links at playlist_id 4 so the update
            // below can repoint them.
            db.execSQL("DELETE FROM playlist WHERE _id = 4");
            insertDontSuggestPlaylist(db);
            db.insert("playlist", null, PlaylistValues.playlistToValues(playlist));
            String getNewDontSuggestPlaylist = "SELECT * FROM playlist WHERE shared_id = '" + sharedId + "'";
            Cursor newDontSuggestPlaylistCursor = db.rawQuery(getNewDontSuggestPlaylist, null);
            if (newDontSuggestPlaylistCursor.moveToFirst()) {
                int newPlaylistId = newDontSuggestPlaylistCursor.getInt(newDontSuggestPlaylistCursor.getColumnIndexOrThrow("_id"));
                String updateTrackPlaylists = "UPDATE track_playlist SET playlist_id = " + newPlaylistId + " WHERE playlist_id = 4";
                db.execSQL(updateTrackPlaylists);
            }
            newDontSuggestPlaylistCursor.close();
        } else {
            insertDontSuggestPlaylist(db);
        }
        dontSuggestPlaylist.close();
    }

    /**
     * Shortcut that relies on the instance already existing or on App.getAppContext() being
     * available.
     */
    public static TrackDatabase getInstance() {
        return getInstance(null);
    }

    /**
     * Builds playlist 4 from the "don't suggest" name string and the secondary colour, with a
     * random UUID as its shared id.
     */
    private void insertDontSuggestPlaylist(SQLiteDatabase db) {
        db.insert("playlist", null, PlaylistValues.playlistToValues(
                new MusicSetItem(4L, UUID.randomUUID().toString(), context.getString(R.string.playlist_dont_suggest_name),
                        context.getResources().getColor(R.color.secondary), 3, 0, false,
                        false, false)));
    }

    /**
     * The context argument is used only on the first call that creates the instance; later calls
     * ignore it. When it is null, the application context is used.
     */
    public static synchronized TrackDatabase getInstance(Context context) {

        if (instance == null) {
            synchronized (TrackDatabase.class) {
                if (instance == null) {
                    Context curContext;
                    if (context != null) {
                        curContext = context;
                    } else {
                        curContext = App.getAppContext();
                    }
                    instance = new TrackDatabase(curContext);
                }
            }
        }

        return instance;
    }

    /**
     * Fills playlist 2 with every READY track. Each link's position is the count of READY tracks
     * with a smaller _id, so ids 5, 9, 12 get positions 0, 1, 2. The rows are inserted in random
     * order, however, and queryRandomPlaylistTracks lists them by insertion rowid. That random
     * order is what the caller sees. It is only called when playlist 2 is empty, because UNIQUE
     * (track_id, playlist_id) rejects duplicates. Errors are logged and swallowed.
     */
    private void fillRandomPlaylist() {
        try {
            SQLiteDatabase database = getWritableDatabase();
            database.execSQL("INSERT INTO track_playlist (track_id, playlist_id, position) " +
                    "\t\tSELECT a._id, 2, " +
                    "\t\t\t(SELECT count(*) FROM tracks b WHERE a._id > b._id " +
                    "\t\t\t\tAND b.download_status = " + Track.DownloadState.READY.ordinal() + ") " +
                    "\t\tFROM tracks a WHERE a.download_status = " + Track.DownloadState.READY.ordinal() +
                    "\t\tORDER BY RANDOM()");
        } catch (Exception e) {
            Logger.logWarning(TAG, e);
        }
    }

    /**
     * Builds a tracks row from a Track. It also changes the Track itself: blank artist or title
     * names become "" and every double quote is stripped from both. for_search joins the
     * normalised artist and title with one space, so "AC/DC" and "T.N.T." give "ac dc t n t".
     * Optional image columns are set only when non-blank. Only the first label is stored, as
     * explicit.
     */
    public static ContentValues toContentValues(Track track) {
        ContentValues values = new ContentValues();

        values.put("track_id", track.getTrackId());
        values.put("owner_id", track.getAlbumId());

        if (track.getArtist().getId() != null) {
            values.put("artist_id", track.getArtist().getId());
        }

        if (ToolUtils.isBlank(track.getArtist().getName())) {
            track.getArtist().setName("");
        }
        if (ToolUtils.isBlank(track.getName())) {
            track.setName("");
        }

        track.getArtist().setName(track.getArtist().getName().replace("\"", ""));
        track.setName(track.getName().replace("\"", ""));
        values.put("artist", track.getArtist().getName());
        values.put("title", track.getName());
        values.put("for_search", normalizeForSearch(track.getArtist().getName())
                .concat(" ").concat(normalizeForSearch(track.getName())));
        // Column names and Track accessors are paired as they stand. getCurrentTrack reads the
        // same pairs back, so a change to one side needs the same change on the other.
        values.put("bitrate", track.getStreamUrl());
        values.put("where_from", track.getWhereFrom());
        values.put("duration", track.getDurationText());
        if (!ToolUtils.isBlank(track.getArtist().getOriginalName())) {
            values.put("image100", track.getArtist().getOriginalName());
        }

        if (!ToolUtils.isBlank(track.getArtist().getFullName())) {
            values.put("image250", track.getArtist().getFullName());
        }

        if (!ToolUtils.isBlank(track.getArtist().getNickName())) {
            values.put("image_big", track.getArtist().getNickName());
        }
        if (!ToolUtils.isBlank(track.getTitle())) {
            values.put("track_image_url", track.getTitle());
        }
        values.put("local_path", track.getFilePath());
        values.put("size", track.getQuality());
        values.put("delete_label", 0);
        values.put("download_status", track.getDownloadState().ordinal());

        values.put("constraint_rules", track.getConstraintRules().getFlags());

        if (track.getLabels().size() != 0) {
            values.put("explicit", track.getLabels().get(0));
        }

        return values;
    }

    /**
     * Same as toContentValues, but also stamps download_timestamp in seconds.
     * queryTracksSortedByStatus orders by that value within each status.
     */
    public static ContentValues toContentValuesWithTimestamp(Track track) {
        ContentValues values = toContentValues(track);
        values.put("download_timestamp", ToolUtils.currentTimeSeconds());
        return values;
    }

    /**
     * Version 22 step. It adds a text column for the track image URL to both tracks and
     * play_history.
     */
    private void addTrackImageColumns(SQLiteDatabase db) {
        String addPlayHistoryImage = "ALTER TABLE play_history ADD track_image text;";
        String addTrackUrlColumn = "ALTER TABLE tracks ADD track_image_url text;";
        db.execSQL(addTrackUrlColumn);
        db.execSQL(addPlayHistoryImage);
    }

    /**
     * True only for URIs whose authority is the MediaStore authority. getTrackFromUri uses it to
     * read such URIs by their numeric last path segment.
     */
    private static boolean isMediaUri(Uri uri) {
        return MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    /**
     * Version 12 step, run after track_playlist exists. Rows marked play_list_id -1 by
     * migrateTracksInPlaylists go into playlist 1. vk_migration rows with state 1 go into playlist
     * 3. Each list gets positions 0, 1, 2 in cursor order, and the counter restarts at 0 for the
     * second list.
     */
    private void movePlaylistEntries(SQLiteDatabase db) {
        String getOldTracksPositionsQuery = "SELECT track_id FROM tracks_in_playlists \n        WHERE play_list_id = -1";
        int i = 0;
        Cursor oldTracksPositionCursor = db.rawQuery(getOldTracksPositionsQuery, null);
        if (oldTracksPositionCursor.moveToFirst()) {
            do {
                ContentValues values = new ContentValues();
                values.put("track_id", oldTracksPositionCursor.getInt(0));
                values.put("playlist_id", 1);
                values.put("position", i);
                try {
                    db.insert("track_playlist", null, values);
                    i++;
                } catch (Exception e) {
                    Logger.log("movePlaylists", "movePlaylists Exception - ");
                }
            } while (oldTracksPositionCursor.moveToNext());
        }
        oldTracksPositionCursor.close();

        String getVkTracksPositionsQuery = "SELECT track_id FROM vk_migration WHERE state = 1";
        Cursor vkTracksPositionCursor = db.rawQuery(getVkTracksPositionsQuery, null);
        if (vkTracksPositionCursor.moveToFirst()) {
            i = 0;
            do {
                ContentValues values = new ContentValues();
                values.put("track_id", vkTracksPositionCursor.getInt(0));
                values.put("playlist_id", 3);
                values.put("position", i);
                try {
                    db.insert("track_playlist", null, values);
                    i++;
                } catch (Exception e) {
                    Logger.log("movePlaylists", "movePlaylists Exception - ");
                }
            } while (vkTracksPositionCursor.moveToNext());
        }
        vkTracksPositionCursor.close();
    }

    /**
     * Version 13 step. It re-normalises the stored for_search of every row with
     * normalizeForSearch, so keys written under older rules match the current LIKE searches. One
     * ContentValues is reused and cleared for each row.
     */
    private void recomputeSearchKeys(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT _id, for_search FROM tracks", null);
        if (cursor.moveToFirst()) {
            String where = "_id".concat(" = ?");
            ContentValues values = new ContentValues();
            do {
                values.clear();
                String[] whereArgs = new String[]{
                        String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("_id")))};
                values.put("for_search", normalizeForSearch(
                        cursor.getString(cursor.getColumnIndexOrThrow("for_search"))));
                db.update("tracks", values, where, whereArgs);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Removes track_playlist links whose track_id has no tracks row. DISTINCT yields each track id
     * once, and each missing one costs one existence query and one delete.
     */
    private void removeOrphanTrackPlaylists(SQLiteDatabase db) {
        Cursor cursor = db.query(true, "track_playlist", new String[]{"track_id"},
                null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                int trackId = cursor.getInt(cursor.getColumnIndexOrThrow("track_id"));
                if (!existsTrack(db, trackId)) {
                    deleteTrackPlaylist(db, trackId);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    /**
     * Links go first, then the playlists. Foreign keys are off during upgrades, so ON DELETE
     * CASCADE would not remove the links on its own.
     */
    private void removeEmptyPlaylists(SQLiteDatabase db) {
        deleteTrackPlaylistsByIds(db, getEmptyPlaylistIds(db));
        deleteEmptyPlaylists(db);
    }

    /**
     * Row for the lyrics table. The lyric's own id becomes the primary key, so the same lyric id
     * inserted twice clashes.
     */
    public static ContentValues lyricToContentValues(LyricsEntry lyric) {
        ContentValues values = new ContentValues();
        values.put("_id", lyric.getId());
        values.put("type", lyric.getLyricType());
        values.put("lyric_text", lyric.getText());

        return values;
    }

    /**
     * Row for download_queue. trackKey is the tracks._id that hasFailedQueueEntry joins on.
     */
    public static ContentValues queueToContentValues(long trackKey, String queueName) {
        ContentValues values = new ContentValues();
        values.put("queue_name", queueName);
        values.put("track_id", trackKey);
        return values;
    }

    /**
     * Lowercases the text and doubles every double quote, so the result can sit inside a
     * double-quoted SQL string. For example, say "hi" becomes say ""hi"". Null or blank input is
     * returned as is.
     */
    public static String escapeSearchQuery(String query) {
        if (!ToolUtils.isBlank(query)) {
            query = query.toLowerCase().replace("\"", "\"\"");
        }

        return query;
    }

    /**
     * Adds download_enable and playback_enabled to play_history. Each ALTER runs separately, so if
     * the first fails the second is not attempted.
     */
    private void addPlayHistoryColumns(SQLiteDatabase db) {
        String downloadQuery = "ALTER TABLE play_history ADD download_enable integer not null default 0;";
        String playbackQuery = "ALTER TABLE play_history ADD playback_enabled integer not null default 0;";
        db.execSQL(downloadQuery);
        db.execSQL(playbackQuery);
    }

    /**
     * Link row between a track id and a lyric id, matching the composite primary key of
     * track_lyric.
     */
    public static ContentValues trackLyricToContentValues(long trackId, LyricsEntry lyric) {
        ContentValues values = new ContentValues();
        values.put("track_id", trackId);
        values.put("lyric_id", lyric.getId());

        return values;
    }

    /**
     * Only acts when search_history has rows. It keeps the open cursor, drops and recreates the
     * table without the download/playback columns, and then copies each old row back minus those
     * two keys. With no rows, the table is left as it is.
     */
    private void recreateSearchHistory(SQLiteDatabase db) {
        Cursor search = db.rawQuery("SELECT * FROM search_history", null);
        if (search.moveToFirst()) {
            String dropTable = "DROP TABLE search_history";
            db.execSQL(dropTable);

            String createSearchHistory = "CREATE TABLE search_history (\n" +
                    "        _id integer primary key autoincrement, \n" +
                    "        search_query integer not null);";
            db.execSQL(createSearchHistory);
            ContentValues cv = new ContentValues();
            do {
                cv.clear();
                DatabaseUtils.cursorRowToContentValues(search, cv);
                cv.remove("download_enabled");
                cv.remove("playback_enabled");
                db.insert("search_history", null, cv);
            } while (search.moveToNext());
        }

        search.close();
    }

    /**
     * Deletes every playlist link of the given track row, in all playlists.
     */
    private void deleteTrackPlaylist(SQLiteDatabase db, int trackId) {
        db.delete("track_playlist", "track_id".concat(" = ?"), new String[]{String.valueOf(trackId)});
    }

    /**
     * Counts the links in playlist 2. queryTracks uses a count of zero as the signal to regenerate
     * the random list.
     */
    private int countRandomTracks() {
        String getAll = "SELECT track_id FROM track_playlist WHERE playlist_id = 2";
        Cursor t = getReadableDatabase().rawQuery(getAll, null);
        int count = t.getCount();
        t.close();
        return count;
    }

    public static void finishTransaction(SQLiteDatabase db, Boolean success, Action onSuccess) throws Exception {

        if (!success) {
            onSuccess.run();
        } else if (db.inTransaction()) {
            db.endTransaction();
        }
    }

    /**
     * Adds download_enable and playback_enabled to tracks, one ALTER each.
     */
    private void addTracksDownloadColumns(SQLiteDatabase db) {
        String downloadQuery = "ALTER TABLE tracks ADD download_enable integer not null default 0;";
        String playbackQuery = "ALTER TABLE tracks ADD playback_enabled integer not null default 0;";
        db.execSQL(downloadQuery);
        db.execSQL(playbackQuery);
    }

    /**
     * Sort type 5: alphabetical by artist, then title.
     */
    private Cursor queryTracksByArtistTitle(String columns, String joins, String where) {
        return getReadableDatabase().rawQuery("SELECT " + columns + " FROM tracks" + joins + " WHERE " + where + " GROUP BY tracks.track_id ORDER BY tracks.artist, tracks.title ASC", null);
    }

    /**
     * Version 24 step, run before explicit_content_tag is dropped. It copies each tag name into
     * tracks.explicit of the referenced row. A track with several tags keeps whichever tag the
     * cursor returns last. Failed updates are only logged.
     */
    private void migrateExplicitTags(SQLiteDatabase db) {
        Cursor explicit__tag = db.rawQuery("SELECT * FROM explicit_content_tag", null);
        if (explicit__tag != null && explicit__tag.moveToFirst()) {
            do {
                String explicitTagName = explicit__tag.getString(explicit__tag.getColumnIndexOrThrow("name"));
                int track = explicit__tag.getInt(explicit__tag.getColumnIndexOrThrow("track"));
                ContentValues explicitValues = new ContentValues();
                explicitValues.put("explicit", explicitTagName);
                safeUpdate(db, "tracks", explicitValues, "_id = ?", new String[]{String.valueOf(track)});
            } while (explicit__tag.moveToNext());
        }
        if (explicit__tag != null) {
            explicit__tag.close();
        }
    }

    /**
     * Sort type 4. CASE ranks failed downloads first (0), then queued (1), then ready (2); within
     * a rank, the most recent download_timestamp and then the highest _id come first. Any other
     * status yields NULL, which SQLite sorts before 0. searchClause is appended after the where
     * text, before GROUP BY.
     */
    private Cursor queryTracksSortedByStatus(String columns, String joins, String searchClause, String where) {
        return getReadableDatabase().rawQuery("SELECT " + columns + " FROM tracks" + joins + " WHERE " + where + searchClause + " GROUP BY tracks.track_id ORDER BY " +
                "CASE tracks.download_status " +
                "WHEN " + Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal() + " THEN 0 "
                + "WHEN " + Track.DownloadState.QUEUED_FOR_DOWNLOAD.ordinal() + " THEN 1 "
                + "WHEN " + Track.DownloadState.READY.ordinal() + " THEN 2 END, "
                + "tracks.download_timestamp DESC, tracks._id DESC", null);
    }

    /**
     * Version 24 step that moves play history into tracks. With MAX(_id) in a grouped query,
     * SQLite takes the bare columns from the newest row of each external_id, so each track appears
     * once with its latest entry, newest first. At most 60 groups are handled: i reaches 60 after
     * the 60th row and the loop stops. The intersection column is non-null when a tracks row
     * already has that track_id.
     */
    private void migratePlayHistory(SQLiteDatabase db) {
        String getLastSixtyPlayHistoryItems = "SELECT *, MAX(play_history._id), \n" +
                "        (SELECT tracks.track_id FROM tracks WHERE tracks.track_id = play_history.external_id) AS intersection\n" +
                "        FROM play_history\n" +
                "        GROUP BY play_history.external_id\n" +
                "\t\tORDER BY play_history._id DESC";
        Cursor lastSixtyPlayHistoryItemsCursor = db.rawQuery(getLastSixtyPlayHistoryItems, null);
        int i = 0;
        if (lastSixtyPlayHistoryItemsCursor != null && lastSixtyPlayHistoryItemsCursor.moveToFirst()) {
            do {
                // Existing track: only play_history_position is set, to the history row id.
                if (lastSixtyPlayHistoryItemsCursor.getString(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("intersection")) != null) {
                    String trackId = lastSixtyPlayHistoryItemsCursor.getString(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("external_id"));
                    int historyId = lastSixtyPlayHistoryItemsCursor.getInt(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("_id"));
                    ContentValues values = new ContentValues();
                    values.put("play_history_position", historyId);
                    safeUpdate(db, "tracks", values, "track_id = ?", new String[]{String.valueOf(trackId)});
                } else {
                    // Unknown track: it is inserted as a NOT_STARTED row built from the history
                    // columns. size and artist_id are filled with 0 because those columns are NOT
                    // NULL or expected.
                    ContentValues values = new ContentValues();
                    values.put("track_id", lastSixtyPlayHistoryItemsCursor.getInt(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("external_id")));
                    values.put("owner_id", lastSixtyPlayHistoryItemsCursor.getInt(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("owner_id")));
                    values.put("where_from", lastSixtyPlayHistoryItemsCursor.getInt(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("_from")));
                    values.put("title", lastSixtyPlayHistoryItemsCursor.getString(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("title")));
                    values.put("artist", lastSixtyPlayHistoryItemsCursor.getString(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("artist_name")));
                    values.put("for_search", lastSixtyPlayHistoryItemsCursor.getString(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("for_search")));
                    values.put("duration", lastSixtyPlayHistoryItemsCursor.getString(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("duration")));
                    values.put("bitrate", lastSixtyPlayHistoryItemsCursor.getString(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("bitrate")));
                    values.put("image100", lastSixtyPlayHistoryItemsCursor.getString(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("image100")));
                    values.put("image250", lastSixtyPlayHistoryItemsCursor.getString(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("image250")));
                    values.put("image_big", lastSixtyPlayHistoryItemsCursor.getString(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("image_big")));
                    values.put("track_image_url", lastSixtyPlayHistoryItemsCursor.getString(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("track_image")));
                    values.put("play_history_position", lastSixtyPlayHistoryItemsCursor.getInt(lastSixtyPlayHistoryItemsCursor.getColumnIndexOrThrow("_id")));
                    values.put("download_status", Track.DownloadState.NOT_STARTED.ordinal());
                    values.put("size", 0);
                    values.put("artist_id", 0);
                    safeInsert(db, "tracks", values);
                }
                i++;
            } while (lastSixtyPlayHistoryItemsCursor.moveToNext() && i < 60);
        }
        if (lastSixtyPlayHistoryItemsCursor != null) {
            lastSixtyPlayHistoryItemsCursor.close();
        }
    }

    /**
     * Sort type 1: most listened first, by count_listen, which updateListenCount writes.
     */
    private Cursor queryTracksByListenCount(String columns, String joins, String where) {
        return getReadableDatabase().rawQuery("SELECT " + columns + " FROM tracks" + joins + " WHERE " + where + " GROUP BY tracks.track_id ORDER BY tracks.count_listen DESC", null);
    }

    /**
     * Version 19 step. Playlists 1 and 2 get the secondary colour. Every other playlist gets a
     * random colour, drawn a second time if it equals the colour of the previous row. A second
     * match is kept, so neighbours can still share a colour.
     */
    private void fixPlaylistColors(SQLiteDatabase db) {
        Cursor playlists = db.query("playlist", new String[]{"_id"}, null, null, null, null, null, null);
        if (playlists.moveToFirst()) {
            int lastColor = -1;
            ContentValues values = new ContentValues();
            do {
                int id = playlists.getInt(playlists.getColumnIndexOrThrow("_id"));
                int newColor;
                if (id == 1 || id == 2) {
                    newColor = context.getResources().getColor(R.color.secondary);
                } else {
                    newColor = PlaylistValues.pickRandomColor();
                    if (newColor == lastColor) {
                        newColor = PlaylistValues.pickRandomColor();
                    }
                }
                lastColor = newColor;
                values.clear();
                values.put("color", newColor);
                db.update("playlist", values, "_id LIKE ? ", new String[]{String.valueOf(id)});
            } while (playlists.moveToNext());
        }
        playlists.close();
    }

    /**
     * Creates the four built-in playlists. They are built with the ids 1 (favourites), 2 (random),
     * 3 and 4 ("don't suggest"), which the rest of this class hard-codes in its queries.
     */
    private void insertDefaultPlaylists(SQLiteDatabase db) {
        MusicSetItem favorite = new MusicSetItem(1L, UUID.randomUUID().toString(), context.getResources().getString(R.string.playlist_favorite_name),
                context.getResources().getColor(R.color.secondary), 1, 0, true,
                true, false);
        MusicSetItem suggest = new MusicSetItem(2L, UUID.randomUUID().toString(), context.getResources().getString(R.string.tab_title_random),
                context.getResources().getColor(R.color.secondary), 0, 0, false,
                false, false);
        MusicSetItem vkMusic = new MusicSetItem(3L, UUID.randomUUID().toString(), context.
                getString(R.string.playlist_vk_music), Color.parseColor("#507299"), 2, 1,
                false, true, false);

        db.insert("playlist", null, PlaylistValues.playlistToValues(favorite));
        db.insert("playlist", null, PlaylistValues.playlistToValues(suggest));
        db.insert("playlist", null, PlaylistValues.playlistToValues(vkMusic));
        insertDontSuggestPlaylist(db);
    }

    /**
     * Sort type 2. The inner join keeps only tracks linked to playlist 2, and ordering by
     * track_playlist.rowid returns them in the random order fillRandomPlaylist inserted them.
     */
    private Cursor queryRandomPlaylistTracks(String columns, String joins, String where) {
        return getReadableDatabase().rawQuery("SELECT " + columns + " FROM tracks INNER JOIN track_playlist ON tracks._id = track_playlist.track_id AND playlist_id = 2" + joins + " WHERE " + where + " GROUP BY tracks.track_id ORDER BY track_playlist.rowid", null);
    }

    /**
     * Keeps the row but marks it NOT_STARTED with an empty local_path. removeTrack uses this when
     * the row is still referenced.
     */
    private void resetTrackDownload(SQLiteDatabase db, long trackId) {
        ContentValues values = new ContentValues();
        values.put("download_status", Track.DownloadState.NOT_STARTED.ordinal());
        values.put("local_path", "");
        db.update("tracks", values, "_id = ?", new String[]{String.valueOf(trackId)});
    }

    /**
     * Returns null instead of throwing when the query fails, so callers must check for null, as
     * removeTrack does.
     */
    public Cursor safeRawQuery(SQLiteDatabase db, String rawQuery) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(rawQuery, null);
        } catch (Exception sqLiteException) {
            Logger.log(TAG, "Failed to get cursor with error: " + sqLiteException.getMessage());
        }
        return cursor;
    }

    /**
     * queryTracks returns a cursor positioned before the first row, so readRemainingTracks reads
     * every row. The cursor is closed here after reading.
     */
    public List<Track> getTracks(int sortType, String mSearchQuery) {
        TrackCursor tracks = queryTracks(sortType, mSearchQuery);
        List<Track> result = tracks.readRemainingTracks();
        tracks.close();
        return result;
    }

    /**
     * Yields the row _id only when exactly one row matches. Zero matches, several matches or a
     * null cursor all give 0.
     */
    public long findTrackId(long albumId, long trackId) {
        long id = 0;
        Cursor track = getReadableDatabase().rawQuery("SELECT * FROM tracks WHERE track_id = ? AND owner_id = ?", new String[]{String.valueOf(albumId), String.valueOf(trackId)});
        if (track != null) {
            if (track.getCount() == 1 && track.moveToFirst()) {
                int index = track.getColumnIndexOrThrow("_id");
                id = track.getLong(index);
            }

            track.close();
        }
        return id;
    }

    /**
     * Returns every stored query in table order, each with its row id, and an empty list when
     * there are none.
     */
    public ArrayList<SearchHistoryQuery> getSearchHistory() {
        final ArrayList<SearchHistoryQuery> result = new ArrayList<>();
        final Cursor cursor = getReadableDatabase().query("search_history", new String[]{"search_query", "_id"}, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String searchQuery = cursor.getString(cursor.getColumnIndexOrThrow("search_query"));
                int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                result.add(new SearchHistoryQuery(id, searchQuery));

            } while (cursor.moveToNext());
        }

        cursor.close();

        return result;
    }

    /**
     * The path is bound to LIKE, so any % or _ inside it act as wildcards. The returned cursor is
     * already moved to its first row, and the caller owns it and must close it. On any error, a
     * TrackCursor wrapping null is returned.
     */
    public TrackCursor findTrackByPath(String path) {
        Cursor trackCursor = null;
        try {

            String sqlQuery = "SELECT tracks.*, GROUP_CONCAT(track_lyric.lyric_id||','||lyrics.type,';') as lyrics_list FROM " +
                    "tracks" +
                    " LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id LEFT JOIN lyrics ON lyrics._id = track_lyric.lyric_id " +
                    "WHERE local_path LIKE ?  GROUP BY tracks.track_id";
            trackCursor = getReadableDatabase().rawQuery(sqlQuery, new String[]{path});
            trackCursor.moveToFirst();
            return new TrackCursor(trackCursor);
        } catch (Exception e) {
            Logger.logError(this, e);
            if (trackCursor != null) {
                trackCursor.close();
            }
            return new TrackCursor((Cursor) null);
        }
    }

    public Track getTrackFromUri(Uri uri) {
        Cursor returnCursor = null;
        if (uri.getScheme() != null && uri.getScheme().equalsIgnoreCase(ContentResolver.SCHEME_CONTENT)) {
            int mediaId;
            if (isMediaUri(uri)) {
                mediaId = Integer.parseInt(uri.getLastPathSegment());
                return TrackDatabase.getInstance().getTrackFromMediaStore(mediaId);
            } else {
                String[] projection = {OpenableColumns.DISPLAY_NAME};
                try {
                    returnCursor = context.getContentResolver().query(uri, projection, null, null, null);
                    if (returnCursor != null && returnCursor.moveToFirst()) {
                        Track track = new Track(3);
                        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        track.setName(returnCursor.getString(nameIndex));

                        String path = UriUtils.getPath(context, uri);

                        if (path != null) {
                            track.setFilePath(path);
                        } else {
                            track.setFilePath(uri.toString());
                        }
                        return track;
                    }
                } catch (Exception e) {
                    Logger.log(TAG, "Не удалось получить Track из uri " + uri);
                } finally {
                    if (returnCursor != null) {
                        returnCursor.close();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Queries external audio by _id with every column and converts the first row with
     * getTrackFromMediaRow. The result is null when there is no row, or when the row is not music.
     */
    public Track getTrackFromMediaStore(int mediaId) {
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String where = "_id = " + mediaId;
        Cursor cursor = App.getAppContext().getContentResolver().query(musicUri, null, where, null, null);
        TrackCursor trackCursor = new TrackCursor(cursor);
        Track track = null;
        if (trackCursor.moveToFirst()) {
            track = trackCursor.getTrackFromMediaRow();
        }
        trackCursor.close();
        return track;
    }

    /**
     * Logs a failed delete and continues, so an upgrade step keeps going past a bad row.
     */
    public void safeDelete(SQLiteDatabase db, String table, String deleteClause, String[] args) {
        try {
            db.delete(table, deleteClause, args);
        } catch (Exception sqLiteException) {
            Logger.log(TAG, "Failed to delete " + table + " with error: " + sqLiteException.getMessage());
        }
    }

    /**
     * Central list query. The second argument is normalised and used as search text. Sort type -1
     * lists READY rows by _id; 1 sorts by listen count; 2 reads playlist 2, regenerating it first
     * when it is empty; 4 sorts by download status; 5 sorts by artist and title; any other value
     * lists newest first. The caller must close the returned TrackCursor.
     */
    public TrackCursor queryTracks(int sortType, String dateFrom) {
        String prepared = normalizeForSearch(dateFrom);
        String where = buildWhereClause(prepared, sortType);
        String columns = selectTrackColumns();
        String joins = getLyricsJoinClause();
        Cursor cursor;

        if (sortType != -1) {
            if (sortType != 1) {
                if (sortType != 2) {
                    if (sortType != 4) {
                        if (sortType != 5) {
                            cursor = queryTracksByWhere(columns, joins, where);
                        } else {
                            cursor = queryTracksByArtistTitle(columns, joins, where);
                        }
                    } else {
                        String search = !ToolUtils.isBlank(prepared)
                                ? " AND tracks.for_search LIKE \"%" + prepared + "%\""
                                : "";
                        cursor = queryTracksSortedByStatus(columns, joins, search, where);
                    }
                } else {
                    if (countRandomTracks() == 0) {
                        fillRandomPlaylist();
                    }
                    cursor = queryRandomPlaylistTracks(columns, joins, where);
                }
            } else {
                cursor = queryTracksByListenCount(columns, joins, where);
            }
        } else {
            cursor = queryReadyTracks(columns, joins);
        }

        return new TrackCursor(cursor);
    }

    /**
     * Returns every link in playlist 3. The caller closes the cursor.
     */
    public Cursor queryVkTracks(SQLiteDatabase db) {
        String query = "SELECT *  FROM track_playlist WHERE playlist_id = 3";
        return db.rawQuery(query, null);
    }

    /**
     * True when any row stores either of the two paths as local_path.
     */
    public boolean isLocalPathPresent(String localPath, String videoPath) {
        boolean result;
        String whereClause = "SELECT * FROM tracks WHERE (local_path = ?) OR (local_path = ?)";
        Cursor cursor = getReadableDatabase().rawQuery(whereClause, new String[]{localPath, videoPath});
        int count = cursor.getCount();
        cursor.close();
        result = count > 0;

        return result;
    }

    /**
     * True when a row with the same track_id and owner_id is in READY state.
     */
    public boolean isReadyTrack(Track track) {
        boolean result;
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM tracks WHERE track_id = ? AND owner_id = ? AND download_status = ?",
                new String[]{String.valueOf(track.getTrackId()), String.valueOf(track.getAlbumId()), String.valueOf(Track.DownloadState.READY.ordinal())});
        result = cursor.getCount() > 0;
        cursor.close();
        return result;
    }

    /**
     * True when the named queue holds at least one track whose download_status is anything other
     * than FAILED_LAST_DOWNLOAD. The join goes through download_queue.track_id to tracks._id.
     */
    public boolean hasFailedQueueEntry(String queueName) {
        boolean hasFailedEntry = false;
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM download_queue INNER JOIN tracks ON tracks._id = download_queue.track_id WHERE download_queue.queue_name = ? AND tracks.download_status != ?", new String[]{queueName, String.valueOf(Track.DownloadState.FAILED_LAST_DOWNLOAD.ordinal())});
        if (cursor != null && cursor.getCount() >= 1) {
            hasFailedEntry = true;
        }
        if (cursor != null) {
            cursor.close();
        }

        return hasFailedEntry;
    }

    public boolean hasVkTracks(SQLiteDatabase db) {
        boolean result;
        Cursor cursor = queryVkTracks(db);
        result = cursor.getCount() > 0;

        cursor.close();
        return result;
    }

    /**
     * Logs a failed insert and continues. Callers get no row id back.
     */
    public void safeInsert(SQLiteDatabase db, String table, ContentValues values) {
        try {
            db.insert(table, null, values);
        } catch (Exception sqLiteException) {
            Logger.log(TAG, "Failed to insert to  " + table + " with error: " + sqLiteException.getMessage());
        }
    }

    /**
     * Synchronized because getCurrentTrack calls it from whatever thread reads a cursor. When the
     * set is empty, it is reloaded from the playlist 4 links. If the database cannot be opened,
     * the answer is false and nothing is cached. Membership is keyed on the track's local row id.
     */
    public synchronized boolean isDontSuggest(Track track) {
        if (dontSuggestIds.isEmpty()) {
            SQLiteDatabase db;
            try {
                db = getReadableDatabase();
            } catch (SQLiteException exc) {
                return false;
            }
            Cursor dontSuggestT = db.rawQuery("SELECT * FROM track_playlist WHERE playlist_id = 4", null);
            while (dontSuggestT.moveToNext()) {
                int index = dontSuggestT.getColumnIndexOrThrow("track_id");
                dontSuggestIds.add(dontSuggestT.getLong(index));
            }

            dontSuggestT.close();
        }
        return dontSuggestIds.contains(track.getRowId());
    }

    /**
     * Finds the non-deleted row for the track's track_id and owner_id. It copies the row id, path,
     * download state, liked flag and "downloaded" flag onto the given Track, and returns the
     * stored path. The result is null when no row matches.
     */
    public synchronized String loadTrackLocalPath(Track track) {
        String localPath = null;

        String query = "SELECT tracks.*, GROUP_CONCAT(track_lyric.lyric_id||','||lyrics.type,';') as lyrics_list, download_queue.queue_name " +
                "FROM tracks " +
                "LEFT OUTER JOIN download_queue ON tracks._id = download_queue.track_id" +
                " LEFT JOIN track_lyric ON tracks.track_id = track_lyric.track_id " +
                "LEFT JOIN lyrics ON lyrics._id = track_lyric.lyric_id " +
                "WHERE tracks.delete_label = 0 AND tracks.track_id = " + track.getTrackId() +
                " AND tracks.owner_id = " + track.getAlbumId() +
                " GROUP BY tracks.track_id ORDER BY tracks._id DESC";

        Cursor readableDBCursor = getReadableDatabase().rawQuery(query, null);

        TrackCursor cursor = new TrackCursor(readableDBCursor);
        if (cursor.moveToFirst()) {
            Track cachedTrack = cursor.getCurrentTrack();
            if (cachedTrack != null) {
                track.setRowId(cachedTrack.getRowId());
                track.setFilePath(cachedTrack.getFilePath());
                track.setDownloadState(cachedTrack.getDownloadState());
                track.setLiked(cachedTrack.isLiked());
                track.setDownloaded(cachedTrack.isDownloaded());
                localPath = cachedTrack.getFilePath();
            }
        }

        cursor.close();
        return localPath;
    }

    /**
     * Same lazy scheme as isDontSuggest, over playlist 1. While the set is empty, which includes
     * when there are no favourites at all, each call queries the table again.
     */
    public synchronized boolean isFavorite(Track track) {
        if (favoriteIds.isEmpty()) {
            SQLiteDatabase db;
            try {
                db = getReadableDatabase();
            } catch (SQLiteException exc) {
                return false;
            }
            Cursor favoriteT = db.rawQuery("SELECT * FROM track_playlist WHERE playlist_id = 1", null);
            while (favoriteT.moveToNext()) {
                int index = favoriteT.getColumnIndexOrThrow("track_id");
                favoriteIds.add(favoriteT.getLong(index));
            }

            favoriteT.close();
        }
        return favoriteIds.contains(track.getRowId());
    }

    /**
     * Closes the open database handle and then the helper. The lock keeps it from interleaving
     * with the synchronized lookups.
     */
    @Override
    public void close() {
        synchronized (this) {
            Logger.log("SQLiteHelper", "Close db");
            getReadableDatabase().close();
            super.close();
        }
    }

    /**
     * Deletes the row outright, together with its random-playlist link, only when it has no
     * play_history_position and no playlist link. Otherwise it keeps the row and clears the
     * download. The subquery returns the first matching playlist_id, or NULL. Either way, any
     * cached Track with the same ids loses its path and is marked NOT_STARTED.
     */
    public void removeTrack(Track track) {
        SQLiteDatabase db = getWritableDatabase();
        String getTrackQuery = "SELECT *, ( SELECT playlist_id FROM track_playlist WHERE track_id = tracks._id) AS play_list FROM tracks WHERE _id == " + track.getRowId();
        Cursor trackCursor = safeRawQuery(db, getTrackQuery);
        if (trackCursor != null && trackCursor.moveToFirst()) {
            if (trackCursor.isNull(trackCursor.getColumnIndexOrThrow("play_history_position")) && trackCursor.isNull(trackCursor.getColumnIndexOrThrow("play_list"))) {
                removeFromPlaylist(track, 2, ActionTypeContext.AUTO);
                db.delete("tracks", "_id = ?", new String[]{String.valueOf(track.getRowId())});
            } else {
                resetTrackDownload(getWritableDatabase(), track.getRowId());
            }
        }
        if (trackCursor != null) {
            trackCursor.close();
        }
        Track cachedTrack = TrackCache.getInstance().getByIds(track.getTrackId(), track.getAlbumId());
        if (cachedTrack != null) {
            cachedTrack.setFilePath("");
            cachedTrack.setDownloadState(Track.DownloadState.NOT_STARTED);
        }
    }

    /**
     * Deletes the link through the content provider. It then applies side effects chosen by
     * playlist id. Playlist 1 clears the liked flag and logs a favourite removal. Playlist 4
     * clears the "don't suggest" flag and its cached id set. Playlists other than 1 to 4 log a
     * plain completed event. The favourite id set is always cleared at the end, so the next
     * isFavorite reloads it.
     */
    public void removeFromPlaylist(Track track, int playlistId, ActionTypeContext action) {
        Logger.log("RemoveTrackInPlayList", "track - " + track.getFullTitle());
        String[] whereArgs = {String.valueOf(playlistId), String.valueOf(track.getRowId())};
        app.getContentResolver().delete(PlaylistTrackColumns.CONTENT_URI, "playlist_id = ? AND track_id = ?", whereArgs);
        long entitId = app.getComponent().getMusicSource().getTrackIndex(track);

        if (1 == playlistId) {
            setFavorite(track, false);
            TrackEventMetadata trackMetaData = new TrackEventMetadata(track, action, SourceSession.INSTANCE.getSource(), entitId);
            app.getStatsClient().logEvent(new TrackEvent(trackMetaData, Failed.INSTANCE));


            // Tracks with album id 0 are logged with their full title as a parameter. All others
            // are logged by event name only.
            if (track.getAlbumId() == 0L) {
                ParameterHolder params = new ParameterHolder();
                params.putParam("track_name", track.getFullTitle());
                app.getEventLogger().logEvent("track_delete_favorite", params);
            } else {
                app.getEventLogger().log("track_delete_favorite");
            }
        }
        if (4 == playlistId) {
            setDontSuggest(track, false);
            dontSuggestIds.clear();
            TrackEventMetadata trackMetaData = new TrackEventMetadata(track, action, new OfflinePlaylist(playlistId), entitId);
            app.getStatsClient().logEvent(new TrackEvent(trackMetaData, Loading.INSTANCE));


            if (track.getAlbumId() == 0L) {
                ParameterHolder params = new ParameterHolder();
                params.putParam("track_name", track.getFullTitle());
                app.getEventLogger().logEvent("track_delete_dont_suggest", params);
            } else {
                app.getEventLogger().log("track_delete_dont_suggest");
            }
        }
        if (playlistId != 2 &&
                playlistId != 1 &&
                playlistId != 3 &&
                playlistId != 4) {

            TrackEventMetadata trackMetaData = new TrackEventMetadata(track, action, SourceSession.INSTANCE.getSource(), entitId);
            app.getStatsClient().logEvent(new TrackEvent(trackMetaData, Completed.INSTANCE));
        }

        favoriteIds.clear();
    }

    /**
     * Clears delete_label and rewrites local_path on every row with this track_id and owner_id.
     * The number of rows changed is only logged.
     */
    public void restoreTrack(Track track) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("local_path", track.getFilePath());
        values.put("delete_label", 0);
        int count = db.update("tracks", values, "track_id = ? AND owner_id = ?",
                new String[]{String.valueOf(track.getTrackId()), String.valueOf(track.getAlbumId())});
        Logger.log(TAG, "Restore " + track.getFullTitle() + ": " + count);
    }

    /**
     * Saves the track as READY. A new row sets the Track's row id and updates its cached copy. If
     * the insert fails, the existing row is updated instead. Tracks with an id of 0 or less are
     * matched by local_path and keep their stored track_id and bitrate. Others are matched by
     * track_id. When the row found by path already has a positive track id, its title, artist and
     * search key are kept.
     */
    public void saveTrack(Track track) {
        Logger.log(TAG, "save Track " + track.getFullTitle() + " path: " + track.getFilePath());
        try {
            ContentValues values = toContentValues(track);
            SQLiteDatabase db = getWritableDatabase();
            values.put("download_status", Track.DownloadState.READY.ordinal());

            long id;
            try {
                id = db.insertOrThrow("tracks", null, values);
            } catch (Exception e) {
                id = -1;
            }
            if (id == -1) {
                TrackCursor cursor = findTrackByPath(track.getFilePath());
                if (cursor.moveToFirst()) {
                    Track saved = cursor.getCurrentTrack();
                    if (saved.getTrackId() > 0) {
                        values.remove("title");
                        values.remove("artist");
                        values.remove("for_search");
                    }
                }

                cursor.close();
                String where;
                String[] whereArgs;
                if (track.getTrackId() <= 0) {
                    values.remove("track_id");
                    values.remove("bitrate");
                    where = "local_path = ?";
                    whereArgs = new String[]{String.valueOf(track.getFilePath())};
                } else {
                    where = "track_id = " + track.getTrackId();
                    whereArgs = null;
                }
                db.update("tracks", values, where, whereArgs);
            } else {
                track.setRowId(id);
                Track cachedTrack = TrackCache.getInstance().getByKey(track.getKey());
                if (cachedTrack != null) {
                    cachedTrack.setFilePath(track.getFilePath());
                    cachedTrack.setDownloadState(Track.DownloadState.READY);
                    cachedTrack.setRowId(track.getRowId());
                }
            }
        } catch (Exception e) {
            Logger.logError(this, e);
        }
    }

    /**
     * Runs before onCreate and onUpgrade. When the stored version is below 24, which covers a new
     * file at 0 and every upgrade, foreign keys are turned off. The drops, re-creations and
     * deletes in the migrations then neither fail nor cascade. onOpen switches them back on
     * afterwards.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        if (db.getVersion() < 24 && !db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=OFF;");
        } else if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=1;");
        }
    }

    /**
     * Builds the current schema directly and inserts the four default playlists. No upgrade step
     * runs on a new file. playlist must exist before the default rows and before track_playlist,
     * which references it. Any failure is logged and leaves the schema partly created.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Logger.log(TAG, "OnCreate");
        try {
            sqLiteDatabase.execSQL(createTracksTable);
            String createPlaylistsTable = "create table playlist (_id integer primary key autoincrement, " +
                    "shared_id text not null, " +
                    "name text not null, " +
                    "description text, " +
                    "color integer default 0, " +
                    "image_path text, " +
                    "position integer not null, " +
                    "version integer default 0, " +
                    "last_modify integer default 0, " +
                    "type integer not null, " +
                    "visible_for_user integer not null, " +
                    "need_download integer default 1, " +
                    "need_sync integer default 1); ";
            sqLiteDatabase.execSQL(createPlaylistsTable);
            insertDefaultPlaylists(sqLiteDatabase);
            String createPlaylistTrack = "CREATE TABLE track_playlist(" +
                    "track_id INTEGER NOT NULL, " +
                    "playlist_id INTEGER NOT NULL, " +
                    "position INTEGER NOT NULL,  " +
                    "UNIQUE (track_id, playlist_id), " +
                    "FOREIGN KEY (track_id) REFERENCES tracks(_id), " +
                    "FOREIGN KEY (playlist_id) REFERENCES playlist(_id) ON DELETE CASCADE); ";

            sqLiteDatabase.execSQL(createPlaylistTrack);
            String createPlayLists = "create table tracks_in_playlists (_id integer primary key autoincrement, " +
                    "track_id integer not null, " +
                    "play_list_id integer not null ); ";
            sqLiteDatabase.execSQL(createPlayLists);
            String createDownloadQueueTable = "create table download_queue (_id integer primary key autoincrement, " +
                    "queue_name text not null, " +
                    "track_id integer not null ); ";
            sqLiteDatabase.execSQL(createDownloadQueueTable);
            String createSearchHistoryTable = "create table search_history (" +
                    "_id integer primary key autoincrement, " +
                    "search_query integer not null);";
            sqLiteDatabase.execSQL(createSearchHistoryTable);
            String createTrackLyric = "create table track_lyric (" +
                    "track_id integer not null, " +
                    "lyric_id text not null, " +
                    "PRIMARY KEY (track_id, lyric_id));";
            sqLiteDatabase.execSQL(createTrackLyric);
            String createLyrics = "create table lyrics (" +
                    "_id integer primary key, " +
                    "type integer not null, " +
                    "lyric_text text not null);";
            sqLiteDatabase.execSQL(createLyrics);
        } catch (Exception e) {
            Logger.logError(this, e);
        }
    }

    /**
     * Runs after create or upgrade, so foreign keys are on for normal use, including the ON DELETE
     * CASCADE from playlist to track_playlist.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        if (!db.isReadOnly()) {
            db.execSQL("PRAGMA foreign_keys=1;");
        }
    }

    /**
     * Each block runs when the file is older than its version, so a very old file passes through
     * every later step in order. Every step catches its own SQLException and logs it, so one
     * failing step does not stop the ones after it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.log(TAG, "onUpgrade: oldVersion " + oldVersion + " newVersion " + newVersion);
        if (oldVersion < 2) {
            try {
                String alterDeleteLabel = "ALTER TABLE tracks ADD delete_label integer not null default 0;";
                String alterUri = "ALTER TABLE tracks ADD uri text;";
                String alterPicture100 = "ALTER TABLE tracks ADD image100 text;";
                String alterPicture250 = "ALTER TABLE tracks ADD image250 text;";
                String alterPictureBig = "ALTER TABLE tracks ADD image_big text;";
                db.execSQL(alterDeleteLabel);
                db.execSQL(alterUri);
                db.execSQL(alterPicture100);
                db.execSQL(alterPicture250);
                db.execSQL(alterPictureBig);
                // Runs after the new columns are added. At this point tracks_in_playlists still
                // keys on external track ids.
                migrateTracksInPlaylists(db);
            } catch (SQLException sqlException) {
                Logger.logError(this, sqlException);
            }
        }

        if (oldVersion < 4) {
            String createPlayHistoryTable = "CREATE TABLE play_history (\n" +
                    "        _id integer primary key autoincrement, \n" +
                    "        external_id integer not null default 0, \n" +
                    "        owner_id integer not null default 0, \n" +
                    "        _from integer not null default 0, \n" +
                    "        title text not null, \n" +
                    "        artist_name text, \n" +
                    "        for_search text, \n" +
                    "        duration integer not null default 0, \n" +
                    "        bitrate integer not null default 0, \n" +
                    "        download_enabled integer not null default 0, \n" +
                    "        playback_enabled integer not null default 0, \n" +
                    "        image100 text, \n" +
                    "        image250 text, \n" +
                    "        image_big text, \n" +
                    "        track_image text);";
            try {
                db.execSQL(createPlayHistoryTable);
            } catch (SQLException sqlException) {
                Logger.logError(this, sqlException);
            }
        }

        if (oldVersion < 5) {
            try {
                String alterIsChipped = "ALTER TABLE tracks ADD is_chipped integer not null default 0;";
                db.execSQL(alterIsChipped);
            } catch (SQLException sqlException) {
                Logger.logError(this, sqlException);
            }
        }

        if (oldVersion < 7) {
            try {
                String alterImageLocal = "ALTER TABLE tracks ADD image_local text;";
                db.execSQL(alterImageLocal);
            } catch (SQLException sqlException) {
                Logger.logError(this, sqlException);
            }
        }

        // Version 8 step: tracks is rebuilt. All rows are read in ascending _id order before the
        // drop. Each row is copied back with its _id and with owner_id forced to 0. The cursor is
        // closed in finally, even when a statement fails.
        if (oldVersion < 8) {
            try {
                String sortedTracks = "SELECT * FROM tracks ORDER BY _id ASC;";
                final Cursor sorted = db.rawQuery(sortedTracks, null);
                try {
                    String dropTracks = "DROP TABLE tracks";
                    db.execSQL(dropTracks);

                    String createTracksDatabase = "CREATE TABLE tracks (\n" +
                            "        _id integer primary key autoincrement,\n" +
                            "        track_id integer not null, owner_id integer not null, \n" +
                            "        artist_id integer, where_from integer, \n" +
                            "        title text not null, \n" +
                            "        artist text not null, \n" +
                            "        for_search text not null, \n" +
                            "        size text not null, \n" +
                            "        bitrate text not null, \n" +
                            "        duration text not null, \n" +
                            "        local_path text, uri text, \n" +
                            "        image100 text, \n" +
                            "        image250 text, \n" +
                            "        image_big text, \n" +
                            "        image_local text, \n" +
                            "        track_image_uri text, \n" +
                            "        download_status integer DEFAULT 4, \n" +
                            "        count_listen integer not null default 0, \n" +
                            "        is_chipped integer not null default 0, \n" +
                            "        playback_enabled integer not null default 0, \n" +
                            "        download_enabled integer not null default 0, \n" +
                            "        delete_label text, \n" +
                            "        download_timestamp integer not null default 0);";

                    db.execSQL(createTracksDatabase);

                    String createDownloadQueueTable = "CREATE TABLE download_queue (\n" +
                            "        _id integer primary key autoincrement, \n" +
                            "        queue_name text not null, \n" +
                            "        track_id integer not null);";

                    db.execSQL(createDownloadQueueTable);
                    if (sorted.moveToFirst()) {
                        do {
                            ContentValues cv = new ContentValues();
                            DatabaseUtils.cursorRowToContentValues(sorted, cv);
                            cv.put("owner_id", 0);
                            db.insert("tracks", null, cv);
                        } while (sorted.moveToNext());
                    }
                } finally {
                    if (sorted != null) {
                        sorted.close();
                    }
                }
            } catch (SQLException sqlException) {
                Logger.logError(this, sqlException);
            }
        }

        if (oldVersion < 9) {
            try {
                String createQueryHolder = "CREATE TABLE search_history (\n" +
                        "        _id integer primary key autoincrement, \n" +
                        "        search_query integer not null);";

                db.execSQL(createQueryHolder);
                // Moves the queries kept by the app's query holder into the new table, then
                // deletes the file they came from.
                Iterator iterator = app.getQueryHolder().iterator();
                while (iterator.hasNext()) {
                    String insertQueryInHolder = "INSERT INTO search_history (search_query) VALUES (?)";
                    db.execSQL(insertQueryInHolder, new Object[]{(String) iterator.next()});
                }
                app.deleteQueriesFile();
            } catch (SQLException sqlException) {
                Logger.logError(this, sqlException);
            }
        }

        if (oldVersion < 10) {
            try {
                String dropVkMigration = "CREATE TABLE vk_migration (\n" +
                        "        _id integer primary key autoincrement, \n" +
                        "        vk_track_id integer not null unique, \n" +
                        "        vk_owner_id integer not null, \n" +
                        "        artist text not null, \n" +
                        "        title text not null, \n" +
                        "        state integer not null default 0, \n" +
                        "        track_id integer, \n" +
                        "        FOREIGN KEY (track_id) REFERENCES tracks(_id));";

                db.execSQL(dropVkMigration);
            } catch (SQLException sqlException) {
                Logger.logError(this, sqlException);
            }
        }

        if (oldVersion < 11) {
            try {
                String dropVkMigration = "DROP TABLE vk_migration";
                db.execSQL(dropVkMigration);
                String createVkMigration = "CREATE TABLE vk_migration (\n" +
                        "        _id integer primary key autoincrement, \n" +
                        "        vk_track_id integer not null unique, \n" +
                        "        vk_owner_id integer not null, \n" +
                        "        artist text not null, \n" +
                        "        title text not null, \n" +
                        "        state integer not null default 0, \n" +
                        "        track_id integer, \n" +
                        "        FOREIGN KEY (track_id) REFERENCES tracks(_id));";

                db.execSQL(createVkMigration);
            } catch (SQLException sqlException) {
                Logger.logError(this, sqlException);
            }
        }

        // Version 12 step. It creates playlist, inserts the defaults, then creates track_playlist
        // before movePlaylistEntries fills it. Playlist 3 is made visible only when it received
        // links.
        if (oldVersion < 12) {
            try {
                String dropTable = "DROP TABLE IF EXISTS playlists";
                db.execSQL(dropTable);
                String createPlaylists = "CREATE TABLE playlist (\n" +
                        "        _id integer primary key autoincrement, \n" +
                        "        shared_id text not null, \n" +
                        "        name text not null, \n" +
                        "        description text, \n" +
                        "        color integer default 0, \n" +
                        "        image_path text, \n" +
                        "        position integer not null, \n" +
                        "        version integer default 0, \n" +
                        "        last_modify integer default 0, \n" +
                        "        type integer not null, \n" +
                        "        visible_for_user integer not null, \n" +
                        "        need_download integer default 1, \n" +
                        "        need_sync integer default 1);";
                db.execSQL(createPlaylists);

                String logger = "DROP TABLE IF EXISTS logger";
                db.execSQL(logger);

                insertDefaultPlaylists(db);

                String createTrackPlaylists = "CREATE TABLE track_playlist (\n" +
                        "        track_id INTEGER NOT NULL, \n" +
                        "        playlist_id INTEGER NOT NULL, \n" +
                        "        position INTEGER NOT NULL, \n" +
                        "        UNIQUE (track_id, playlist_id), \n" +
                        "        FOREIGN KEY (track_id) REFERENCES tracks(_id), \n" +
                        "        FOREIGN KEY (playlist_id) REFERENCES playlist(_id) ON DELETE CASCADE);";

                db.execSQL(createTrackPlaylists);
                movePlaylistEntries(db);
                if (hasVkTracks(db)) {
                    makePlaylist3Visible(db);
                }
            } catch (SQLException exc) {
                Logger.logError(this, exc);
            }
        }

        // Search keys are recomputed before the new columns are added. The steps share one try, so
        // a failed ALTER skips those that follow it.
        if (oldVersion < 13) {
            try {
                recomputeSearchKeys(db);
                addTracksDownloadColumns(db);
                addPlayHistoryColumns(db);
            } catch (SQLException exc) {
                Logger.logError(this, exc);
            }
        }

        // check existence of table search history columns
        if (oldVersion < 14 && hasPlaybackColumns(db)) {
            try {
                recreateSearchHistory(db);
                addPlayHistoryColumns(db);
            } catch (SQLException e) {
                Logger.logError(this, e);
            }
        }

        // removes track_playlist rows pointing to missing tracks when upgrading from versions 13 and 14
        if (oldVersion < 15) {
            if (oldVersion == 13 || oldVersion == 14) {
                try {
                    removeOrphanTrackPlaylists(db);
                } catch (SQLException exc) {
                    Logger.logError(this, exc);
                }
            }
        }

        if (oldVersion < 16) {
            try {
                String updateTracks = "ALTER TABLE tracks ADD download_timestamp integer not null default 0;";
                db.execSQL(updateTracks);
            } catch (SQLException e) {
                Logger.logError(this, e);
            }
        }

        // vk_migration is no longer needed once version 12 has copied its state-1 rows into
        // playlist 3.
        if (oldVersion < 17) {
            try {
                String deleteVkTracksQuery = "DROP TABLE IF EXISTS vk_migration";
                db.execSQL(deleteVkTracksQuery);
            } catch (SQLException e) {
                Logger.logError(this, e);
            }
        }
        if (oldVersion < 18) {
            try {
                removeEmptyPlaylists(db);
            } catch (SQLException e) {
                Logger.logError(this, e);
            }
        }

        if (oldVersion < 19) {
            try {
                fixPlaylistColors(db);
            } catch (SQLException e) {
                Logger.logError(this, e);
            }
        }

        if (oldVersion < 20) {
            try {
                String createLyricsTable = "CREATE TABLE track_lyric (\n" +
                        "        track_id integer not null, \n" +
                        "        lyric_id text not null, \n" +
                        "        PRIMARY KEY (track_id, lyric_id));";
                String createLirycsTable = "CREATE TABLE lyrics (\n" +
                        "        _id integer primary key, \n" +
                        "        type integer not null, \n" +
                        "        lyric_text text not null);";
                db.execSQL(createLyricsTable);
                db.execSQL(createLirycsTable);
            } catch (SQLException e) {
                Logger.logError(this, e);
            }
        }

        if (oldVersion < 21) {
            try {
                String explicitContentTagTable = "CREATE TABLE explicit_content_tag (\n" +
                        "        track INTEGER NOT NULL REFERENCES tracks (_id) ON DELETE CASCADE, \n" +
                        "        name TEXT NOT NULL, \n" +
                        "        UNIQUE (track, name));";
                db.execSQL(explicitContentTagTable);
            } catch (SQLException exc) {
                Logger.logError(this, exc);
            }
        }

        if (oldVersion < 22) {
            try {
                addTrackImageColumns(db);
            } catch (SQLException exc) {
                Logger.logError(this, exc);
            }
        }
        if (oldVersion < 23) {
            try {
                migrateDontSuggestPlaylist(db);
            } catch (SQLException exc) {
                Logger.logError(this, exc);
            }
        }
        // Adds the three newer tracks columns first, then fills them from explicit_content_tag and
        // play_history. Only after that are those tables dropped. The migrations read the old
        // tables, so this order must hold.
        if (oldVersion < 24) {
            try {
                db.execSQL("\n        ALTER TABLE tracks ADD explicit");
                db.execSQL("\n        ALTER TABLE tracks ADD constraint_rules");
                db.execSQL("\n        ALTER TABLE tracks ADD play_history_position");
                migrateExplicitTags(db);
                migratePlayHistory(db);
                db.execSQL("DROP TABLE IF EXISTS explicit_content_tag");
                db.execSQL("DROP TABLE IF EXISTS play_history");
            } catch (SQLException exc) {
                Logger.logError(this, exc);
            }
        }

    }

    /**
     * Appends one query to the search history. Nothing prevents the same query from being stored
     * more than once.
     */
    public void addSearchQuery(String query) {
        SQLiteDatabase database = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("search_query", query);

        database.insert("search_history", null, cv);
    }

    /**
     * Stores the Track's retry count as count_listen. getCurrentTrack reads that column back into
     * the retry count, and sort type 1 orders by it.
     */
    public void updateListenCount(Track track) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("count_listen", track.getRetryCount());

            SQLiteDatabase db = getWritableDatabase();
            db.update("tracks", cv, "_id = " + track.getRowId(), null);
        } catch (Exception e) {
            Logger.logError(this, e);
        }
    }

    /**
     * Marks playlist 3 as visible to the user.
     */
    public void makePlaylist3Visible(SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("visible_for_user", true);

        db.update("playlist", values, "_id = ?", new String[]{String.valueOf(3)});
    }

    /**
     * Logs a failed update and continues. The number of changed rows is not returned.
     */
    public void safeUpdate(SQLiteDatabase db, String table, ContentValues values, String where, String[] whereArgs) {
        try {
            db.update(table, values, where, whereArgs);
        } catch (Exception sqLiteException) {
            Logger.log(TAG, "Failed to update " + table + " with error: " + sqLiteException.getMessage());
        }
    }

    /**
     * The "don't suggest" state is carried by the Track's downloaded flag, matching
     * getCurrentTrack. The flag is set on the given Track and on the cached copy with the same
     * key.
     */
    public void setDontSuggest(Track track, boolean value) {
        track.setDownloaded(value);
        Track cachedTrack = TrackCache.getInstance().getByKey(track.getKey());
        if (cachedTrack != null) {
            cachedTrack.setDownloaded(value);
        }
    }

    /**
     * Empties playlist 2. The next sort-type-2 query then regenerates it in a new random order.
     */
    public void clearRandomList() {
        final int count = getWritableDatabase().delete("track_playlist", "playlist_id = 2", null);
        Logger.log(TAG, "clearRandomList: deleted: " + count);
    }

    /**
     * Sets the liked flag on the Track and on its cached copy. It does not touch playlist 1 or
     * favoriteIds.
     */
    public void setFavorite(Track track, boolean value) {
        track.setLiked(value);
        Track cachedTrack = TrackCache.getInstance().getByKey(track.getKey());
        if (cachedTrack != null) {
            cachedTrack.setLiked(value);
        }
    }


    /**
     * Rewrites server-side metadata on every row with this track_id, whatever the owner. Empty
     * image strings are stored as NULL, and explicit is changed only when the track has at least
     * one label. The getters are called without null checks.
     */
    public void updateTrackMetadata(final Track track) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("artist_id", track.getArtist().getId());
        values.put("bitrate", track.getStreamUrl());
        values.put("image100", track.getArtist().getOriginalName().isEmpty() ? null : track.getArtist().getOriginalName());
        values.put("image250", track.getArtist().getFullName().isEmpty() ? null : track.getArtist().getFullName());
        values.put("image_big", track.getArtist().getNickName().isEmpty() ? null : track.getArtist().getNickName());
        values.put("track_image_url", track.getTitle().isEmpty() ? null : track.getTitle());
        if (track.getLabels().size() != 0) {
            values.put("explicit", track.getLabels().get(0));
        }
        values.put("constraint_rules", track.getConstraintRules().getFlags());
        safeUpdate(db, "tracks", values, "track_id = ?", new String[]{String.valueOf(track.getTrackId())});
    }

    /**
     * Deletes every search history row.
     */
    public void clearSearchHistory() {
        getWritableDatabase().delete("search_history", null, null);
    }

    /**
     * Cursor wrapper that turns rows from the tracks queries, or from MediaStore audio queries,
     * into Track objects.
     */
    public static class TrackCursor extends CursorWrapper {

        public TrackCursor(Cursor cursor) {
            super(cursor);
        }

        /**
         * Unwraps one level, so the new TrackCursor reads the same underlying cursor as the given
         * wrapper.
         */
        public TrackCursor(CursorWrapper cursor) {
            this(cursor.getWrappedCursor());
        }

        /**
         * A stored 0 is replaced by a fixed default flag set. Any other value is used as the flags
         * unchanged.
         */
        private ConstraintRules buildConstraintRules(int column) {
            if (column == 0) {
                return new ConstraintRules.Builder().addFlags(30).build();
            }
            return new ConstraintRules.Builder().setFlags(column).build();
        }

        /**
         * Splits a ';'-joined column into its parts. A missing column or a NULL value gives an
         * empty array.
         */
        private String[] getStringArrayColumn(String columnName) {
            String[] lyricsList;
            int lyricsListIndex = getColumnIndex(columnName);
            if (lyricsListIndex != -1) {
                String lyrics = getString(lyricsListIndex);
                if (lyrics != null) {
                    lyricsList = lyrics.split(";");
                } else {
                    lyricsList = new String[0];
                }
            } else {
                lyricsList = new String[0];
            }
            return lyricsList;
        }

        /**
         * Starts again from the first row regardless of the current position, and skips rows that
         * yield no Track.
         */
        public List<Track> getAllTracks() {
            List<Track> tracks = new ArrayList<>(getWrappedCursor().getCount());

            if (getWrappedCursor().moveToFirst()) {
                do {
                    Track track = getCurrentTrack();
                    if (track != null) {
                        tracks.add(track);
                    }

                } while (getWrappedCursor().moveToNext());
            }

            return tracks;
        }

        /**
         * Continues from the current position. A cursor already moved to its first row, as
         * findTrackByPath returns, would skip that row.
         */
        public List<Track> readRemainingTracks() {
            List<Track> tracks = new ArrayList<>(getWrappedCursor().getCount());

            while (getWrappedCursor().moveToNext()) {
                Track track = getCurrentTrack();
                if (track != null) {
                    tracks.add(track);
                }
            }

            return tracks;
        }

        /**
         * Returns null unless the cursor sits on a row. A track already in TrackCache under the
         * same track_id and owner_id is returned as it is, without reading the other columns.
         * Otherwise every column is copied into a new Track. The liked and "don't suggest" flags
         * come from the database's cached playlist sets, and the result is put in the cache.
         */
        public Track getCurrentTrack() {
            Track track = null;
            if (getWrappedCursor() != null && !isBeforeFirst() && !isAfterLast()) {
                long trackId = this.getLong(this.getColumnIndex("track_id"));
                long ownerId = 0L;
                if (this.getColumnIndex("owner_id") != -1) {
                    ownerId = this.getLong(this.getColumnIndex("owner_id"));
                }
                track = TrackCache.getInstance().getByIds(trackId, ownerId);
                if (track == null) {
                    track = new Track(3, trackId, ownerId);
                    if (this.getColumnIndex("where_from") != -1) {
                        track.setWhereFrom(this.getInt(this.getColumnIndex("where_from")));
                    }
                    track.setRowId(this.getLong(this.getColumnIndex("_id")));
                    track.getArtist().setId(this.getLong(this.getColumnIndex("artist_id")));
                    track.getArtist().setName(this.getString(this.getColumnIndex("artist")));
                    track.setName(this.getString(this.getColumnIndex("title")));
                    track.setStreamUrl(this.getString(this.getColumnIndex("bitrate")));
                    track.getArtist().setOriginalName(this.getString(this.getColumnIndex("image100")));
                    track.getArtist().setFullName(this.getString(this.getColumnIndex("image250")));
                    track.getArtist().setNickName(this.getString(this.getColumnIndex("image_big")));
                    track.setTitle(this.getString(this.getColumnIndex("track_image_url")));
                    track.setDuration(this.getString(this.getColumnIndex("duration")));
                    track.setFilePath(this.getString(this.getColumnIndex("local_path")));
                    track.setQuality(this.getString(this.getColumnIndex("size")));
                    track.setRetryCount(this.getInt(this.getColumnIndex("count_listen")));
                    track.setDeleteLabel(this.getLong(this.getColumnIndex("delete_label")));

                    track.setConstraintRules(buildConstraintRules(this.getInt(this.getColumnIndexOrThrow("constraint_rules"))));
                    if (this.getColumnIndex("download_status") != -1) {
                        // download_status stores an enum ordinal, so 0 maps to the first
                        // DownloadState constant. Writers must keep using ordinal() for this
                        // lookup to stay valid.
                        track.setDownloadState(
                                Track.DownloadState.values()[getInt(this.getColumnIndex("download_status"))]
                        );
                    }
                    track.setLiked(
                            ContextExtensionsKt.appFromContext(
                                    App.getAppContext()
                            ).getDatabase().isFavorite(track)
                    );
                    track.setDownloaded(
                            ContextExtensionsKt.appFromContext(
                                    App.getAppContext()
                            ).getDatabase().isDontSuggest(track)
                    );

                    // Parses the GROUP_CONCAT column: "12,1;15,2" gives LyricInfo(12, 1) and
                    // LyricInfo(15, 2). An entry without exactly two parts, or with non-numeric
                    // parts, is logged and skipped.
                    String[] lyricsList = getStringArrayColumn("lyrics_list");
                    List<LyricInfo> lyricInfoList = new ArrayList<>();
                    for (String lyrics : lyricsList) {
                        String[] lyricsInfo = lyrics.split(",");
                        if (lyricsInfo.length == 2) {
                            try {
                                long lyricId = Long.parseLong(lyricsInfo[0]);
                                int lyricType = Integer.parseInt(lyricsInfo[1]);
                                lyricInfoList.add(new LyricInfo(lyricId, lyricType));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                Logger.log(TAG, "Wrong number format in db lyricsInfo");
                            }
                        } else {
                            Logger.log(TAG, "Wrong values length in lyricsInfo");
                        }
                    }
                    track.setLyrics(lyricInfoList);
                    List<String> explicitContentTags = new ArrayList<>();
                    if (this.getString(this.getColumnIndex("explicit")) != null) {
                        explicitContentTags.add(this.getString(this.getColumnIndex("explicit")));
                    }
                    track.setLabels(explicitContentTags);
                    // Cached only once filled: another thread reading the cache (the music scan
                    // checks each path) must not get a track without its path yet.
                    try {
                        TrackCache.getInstance().put(track);
                    } catch (IllegalArgumentException iae) {
                        Logger.logWarning(TAG, iae);
                        track = TrackCache.getInstance().getByIds(trackId, ownerId);
                    }
                }
            }
            return track;
        }


        /**
         * Reads a MediaStore audio row and returns null for rows before or after the data, rows
         * whose IS_MUSIC is not 1, or any error. When the artist is "<unknown>", a title such as
         * "A - B - C" is split at the first " - " into artist "A" and title "B - C".
         */
        public Track getTrackFromMediaRow() {
            try {
                if (isBeforeFirst() || isAfterLast()) {
                    return null;
                }
                final int isMusic = getInt(getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
                if (isMusic != 1) {
                    return null;
                }
                Track track = new Track(3);
                track.getArtist().setName(this.getString(this.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                track.setName(track.cleanName(this.getString(this.getColumnIndex(MediaStore.Audio.Media.TITLE))));
                if (track.getArtist().getName().equals("<unknown>")) {
                    String[] artist_title = track.getName().split(" - ", 2);
                    if (artist_title.length == 2) {
                        track.getArtist().setName(artist_title[0]);
                        track.setName(artist_title[1]);
                    }
                }
                track.setDuration(DurationParser.formatDuration(this.getLong(this.getColumnIndex(MediaStore.Audio.Media.DURATION)) / 1000));
                track.setFilePath(this.getString(this.getColumnIndex(MediaStore.Audio.Media.DATA)));
                // Size in MiB, rounded to a whole number, with any comma turned into a dot. For
                // example, 5,767,168 bytes is 5.5 MiB and gives "6".
                track.setQuality(String.format("%.0f", (float) this.getInt(this.getColumnIndex(MediaStore.Audio.Media.SIZE)) / (1024.0f * 1024.0f)).replace(",", "."));

                int size = getInt(getColumnIndex(MediaStore.Audio.Media.SIZE));
                int fileSizeLimitMb = 50;
                // The source id is read from the file only for files under 50 MiB, 52,428,800
                // bytes. Larger files get no key from this step.
                if (size < fileSizeLimitMb * 1024 * 1024) {
                    track.parseKey(TrackFactory.readSourceIdFromFile(track.getFilePath()));
                }

                return track;
            } catch (Exception exc) {
                Logger.logError(this, exc);
                return null;
            }
        }
    }

}
