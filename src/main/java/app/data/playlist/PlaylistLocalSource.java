/*
 * Stores playlists through a ContentResolver but reads them with raw SQL on the TrackDatabase
 * helper, so writes and reads reach the same data by different paths. An insert returns the new
 * row id taken from the resolver's result URI. A lookup copies one playlist row, column by column,
 * into a Playlist.
 */
package app.data.playlist;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import app.audio.io.TrackDatabase;
import app.playback2.Playlist;

import com.app.data.source.PlaylistContract;
import com.app.data.source.PlaylistValues;

public class PlaylistLocalSource implements PlaylistDao {

    private TrackDatabase dbHelper;

    private ContentResolver resolver;

    public PlaylistLocalSource(TrackDatabase dbHelper, ContentResolver resolver) {
        this.dbHelper = dbHelper;
        this.resolver = resolver;
    }

    @Override
    public long insertPlaylist(Playlist playlist) {
        Uri insertUri = resolver.insert(PlaylistContract.Playlists.CONTENT_URI,
                PlaylistValues.playlistRecordToValues(playlist));
        // A null URI from the resolver yields -1. Otherwise the last path segment is parsed as the
        // id, so a URI ending in /42 gives 42, and a segment that is not a number makes parseLong
        // throw NumberFormatException.
        return insertUri != null ?
                Long.parseLong(insertUri.getLastPathSegment()) : -1L;
    }

    @Override
    public Playlist getPlaylist(int playlistId) {
        final SQLiteDatabase database = dbHelper.getReadableDatabase();
        final String query = "SELECT * FROM playlist WHERE _id = ? ";
        // The id is bound as a selection argument, not joined into the SQL text.
        final Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(playlistId)});

        // A Playlist is built only when the query finds exactly one row; no match gives null.
        if (cursor.moveToFirst() && cursor.getCount() == 1) {
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            String sharedId = cursor.getString(cursor.getColumnIndexOrThrow("shared_id"));
            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            String description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
            String imagePath =
                    cursor.getString(cursor.getColumnIndexOrThrow("image_path"));
            int color = cursor.getInt(cursor.getColumnIndexOrThrow("color"));
            int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            int position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
            int version = cursor.getInt(cursor.getColumnIndexOrThrow("version"));
            int lastModify = cursor.getInt(cursor.getColumnIndexOrThrow("last_modify"));
            // The modified flag comes from the need_download column, and in all three flags only
            // the value 1 counts as true.
            boolean modified = cursor.getInt(cursor.getColumnIndexOrThrow("need_download")) == 1;
            boolean isVisibleForUser = cursor.getInt(cursor.getColumnIndexOrThrow("visible_for_user")) == 1;
            boolean needSync = cursor.getInt(cursor.getColumnIndexOrThrow("need_sync")) == 1;

            // The cursor is closed on both branches, after its values have been copied into
            // locals.
            cursor.close();

            return new Playlist(
                    id,
                    sharedId,
                    name,
                    description,
                    imagePath,
                    color,
                    type,
                    position,
                    version,
                    lastModify,
                    modified,
                    isVisibleForUser,
                    needSync);

        } else {
            cursor.close();
            return null;
        }
    }
}
