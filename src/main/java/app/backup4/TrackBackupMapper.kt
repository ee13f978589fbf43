/*
 * Turns database cursor rows into TrackBackupObject instances and keeps each one in memory under
 * its track id, so repeated rows for the same track give back one shared object. readTrack reads
 * the id column first. It reads the other columns only when that id is not already cached, then
 * stores the new object through cacheTrack. Entries stay for the life of the mapper until clear
 * empties them.
 */
package app.backup4

import android.database.Cursor
import android.util.SparseArray
import app.time.DurationParser
import com.app.backup.data.TrackBackupObject

class TrackBackupMapper {

    /**
     * SparseArray.put replaces any existing entry with the same id.
     */
    private fun cacheTrack(trackBackup: TrackBackupObject) {
        cache.put(trackBackup.id, trackBackup)
    }

    fun clear() {
        cache.clear()
    }

    /**
     * Keyed by the int track_id value. Filled only by readTrack on a miss, and emptied only by
     * clear.
     */
    private val cache = SparseArray<TrackBackupObject>()

    fun readTrack(cursor: Cursor): TrackBackupObject {
        // from cursor
        val id: Int = cursor.getInt(cursor.getColumnIndexOrThrow("track_id"))


        // On a hit, the cached object is returned even if this row's other columns differ, so the
        // first row read for an id wins.
        return if (cache.get(id) != null) {
            cache.get(id)
        } else {
            val title: String? = cursor.getString(cursor.getColumnIndexOrThrow("title"))
            val artist: String? = cursor.getString(cursor.getColumnIndexOrThrow("artist"))
            val artistId: Int = cursor.getInt(cursor.getColumnIndexOrThrow("artist_id"))
            val forSearch: String? = cursor.getString(cursor.getColumnIndexOrThrow("for_search"))
            val size: String? = cursor.getString(cursor.getColumnIndexOrThrow("size"))
            val bitrate: String? = cursor.getString(cursor.getColumnIndexOrThrow("bitrate"))
            // Whatever the parser returns is multiplied by 1000 before becoming a Long, so a
            // parsed 215 gives 215000.
            val duration: Long = (1000 * DurationParser.parseColonDuration(cursor.getString(cursor.getColumnIndexOrThrow("duration")))).toLong()
            val image100: String? = cursor.getString(cursor.getColumnIndexOrThrow("image100"))
            val image250: String? = cursor.getString(cursor.getColumnIndexOrThrow("image250"))
            val imageBig: String? = cursor.getString(cursor.getColumnIndexOrThrow("image_big"))
            val url: String? = cursor.getString(cursor.getColumnIndexOrThrow("track_image_url"))
            // Only the exact value 1 counts as enabled; 0, 2 or any other number gives false.
            val downloadEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("download_enabled")) == 1
            val playbackEnabled = cursor.getInt(cursor.getColumnIndexOrThrow("playback_enabled")) == 1
            // -1 stands for no play-history position and stays only when the column is SQL NULL.
            var historyPosition = -1
            val historyCol: Int = cursor.getColumnIndexOrThrow("play_history_position")
            if (!cursor.isNull(historyCol)) {
                // Read as a long and narrowed to Int, so values outside the Int range wrap.
                historyPosition = cursor.getLong(historyCol).toInt()
            }
            val explicit: String? = cursor.getString(cursor.getColumnIndexOrThrow("explicit"))
            val constraintRules: Int = cursor.getInt(cursor.getColumnIndexOrThrow("constraint_rules"))

            // construct object
            val trackBackup = TrackBackupObject(
                    id = id,
                    title = title,
                    artist = artist,
                    artistId = artistId,
                    forSearch = forSearch,
                    explicit = explicit,
                    size = size,
                    bitrate = bitrate,
                    duration = duration,
                    image100 = image100,
                    image250 = image250,
                    imageBig = imageBig,
                    trackImage = url,
                    isDownloadEnabled = downloadEnabled,
                    isPlaybackEnabled = playbackEnabled,
                    playHistory = historyPosition,
                    constraintRules = constraintRules)
            cacheTrack(trackBackup)
            trackBackup
        }
    }

    companion object
}
