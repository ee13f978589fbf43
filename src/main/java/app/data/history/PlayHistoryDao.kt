/*
 * Keeps a play history inside the tracks table: a row is in the history when its
 * play_history_position holds a millisecond timestamp, and out of it when that column is null. The
 * public suspend functions move work to Dispatchers.IO and then call the private SQL helpers. When
 * insert adds a track to the history, it first trims the oldest entry once the history holds
 * MAX_ITEMS_COUNT rows or more. Clearing nulls the timestamp for rows worth keeping and deletes
 * the others. Each cursor handed to clearStale or trimIfNeeded is closed there.
 */
package app.data.history

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.audio.io.TrackDatabase
import com.app.Track
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

class PlayHistoryDao(private val sqLiteHelper: TrackDatabase) {

    private fun queryTrackCursor(track: Track, db: SQLiteDatabase): Cursor {
        val query = "SELECT * FROM tracks WHERE track_id == ${track.trackId}"
        return sqLiteHelper.safeRawQuery(db, query)
    }

    private fun queryAllCursor(db: SQLiteDatabase): Cursor {
        // Selects the history rows with the smallest timestamp, which is the oldest entry. The
        // play_list column is null when the track is in no playlist, and clearStale reads it.
        val cursor = sqLiteHelper.safeRawQuery(db,
                "SELECT *,\n" +
                "                ( SELECT playlist_id FROM track_playlist WHERE track_id = tracks._id ) AS play_list\n" +
                "                FROM tracks\n" +
                "                WHERE play_history_position IS NOT NULL \n" +
                "                AND play_history_position = \n" +
                "                (SELECT min(play_history_position) FROM tracks)")
        return cursor
    }

    private fun queryCursor(db: SQLiteDatabase): Cursor {
        // Selects every history row with the same play_list column, so clearPlayHistory can decide
        // row by row whether to keep or delete it.
        val cursor = sqLiteHelper.safeRawQuery(db,
                "SELECT *,\n" +
                "                ( SELECT playlist_id FROM track_playlist WHERE track_id = tracks._id ) AS play_list\n" +
                "                FROM tracks\n" +
                "                WHERE play_history_position IS NOT NULL")
        return cursor
    }

    private fun loadAll() : List<Track> {
        // Because positions are timestamps, descending order lists the most recently played track
        // first.
        val allTracks = TrackDatabase.TrackCursor(sqLiteHelper.safeRawQuery(sqLiteHelper.writableDatabase,
                "SELECT *\n" +
                "            FROM tracks \n" +
                "            WHERE play_history_position IS NOT NULL\n" +
                "            ORDER BY play_history_position DESC")).allTracks
        return allTracks
    }

    private fun search(query: String) : List<Track> {
        // Doubling single quotes keeps the user text inside the SQL literal: rock'n becomes
        // rock''n.
        val filteredTracks = TrackDatabase.TrackCursor(sqLiteHelper.safeRawQuery(sqLiteHelper.writableDatabase,
                "SELECT *\n" +
                "            FROM tracks \n" +
                "            WHERE play_history_position IS NOT NULL\n" +
                "            AND for_search LIKE '%${query.replace("'", "''")}%'\n" +
                "            ORDER BY play_history_position DESC")).allTracks
        return filteredTracks
    }

    // Tracks that are neither downloaded nor in a playlist are deleted; others only leave the history
    private fun clearStale(db: SQLiteDatabase, cursor: Cursor) {
        if (cursor.moveToFirst()) {
            do {
                // download_status is stored as the enum ordinal, so it is compared against
                // READY.ordinal.
                val isReady = cursor.getInt(cursor.getColumnIndexOrThrow("download_status")) == Track.DownloadState.READY.ordinal
                val inPlayList = !cursor.isNull(cursor.getColumnIndexOrThrow("play_list"))
                if (isReady || inPlayList) {
                    val value = ContentValues()
                    value.putNull("play_history_position")
                    sqLiteHelper.safeUpdate(db, "tracks", value,
                            "track_id = ?",
                            arrayOf(cursor.getInt(cursor.getColumnIndexOrThrow("track_id")).toString()))
                } else {
                    sqLiteHelper.safeDelete(db, "tracks",
                            "track_id = ?",
                            arrayOf(cursor.getInt(cursor.getColumnIndexOrThrow("track_id")).toString()))
                }
            } while (cursor.moveToNext())
        }
        // Closes the cursor it was given, so callers must not use that cursor afterwards.
        cursor.close()
    }

    private fun trimIfNeeded(db: SQLiteDatabase, cursor: Cursor) {
        val allTracks = loadAll()
        // The oldest entry is cleared only when the history is already full: at 60 entries it is
        // cleared, at 59 nothing happens.
        if (cursor.moveToFirst() && allTracks.size >= MAX_ITEMS_COUNT) {
            clearStale(db, cursor)
        } else {
            cursor.close()
        }
    }

    private fun touchTrack(track: Track, db: SQLiteDatabase) {
        // The wall-clock time in milliseconds is the sort key, so a later touch always moves the
        // track to the top.
        val time = Date().time
        val value = ContentValues()
        value.put("play_history_position", time)
        sqLiteHelper.safeUpdate(db, "tracks", value, "track_id = ?", arrayOf(track.trackId.toString()))
    }

    suspend fun getHistory(): List<Track> = withContext(Dispatchers.IO) {
        return@withContext loadAll()
    }

    suspend fun getFilteredHistory(query: String): List<Track> = withContext(Dispatchers.IO) {
        return@withContext search(query)
    }

    suspend fun insert(track: Track): Unit = withContext(Dispatchers.IO) {
        val db = sqLiteHelper.writableDatabase
        val cursor = queryTrackCursor(track, db)
        if (cursor.moveToFirst()) {
            // Trimming happens only when the track is joining the history; restamping a row that
            // already has a timestamp does not grow the history.
            if (cursor.isNull(cursor.getColumnIndexOrThrow("play_history_position"))) {
                trimIfNeeded(db, queryAllCursor(db))
            }
            touchTrack(track, db)
            cursor.close()
        } else {
            // For an unknown track, the history is trimmed first and then the full track row is
            // inserted with the current timestamp.
            trimIfNeeded(db, queryAllCursor(db))
            val value = TrackDatabase.toContentValues(track)
            value.put("play_history_position", System.currentTimeMillis())
            sqLiteHelper.safeInsert(db, "tracks", value)
            cursor.close()
        }
    }

    /**
     * Every history entry goes through clearStale, so downloaded or playlisted tracks survive with
     * a null position and the others are deleted.
     */
    suspend fun clearPlayHistory() = withContext(Dispatchers.IO) {
        val db = sqLiteHelper.writableDatabase
        val cursor = queryCursor(db)
        clearStale(db, cursor)
    }

    companion object {

        /**
         * Trimming starts when the count reaches this value, so an insert brings the history back
         * to this size.
         */
        const val MAX_ITEMS_COUNT = 60

    }

}
