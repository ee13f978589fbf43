/*
 * Keeps the local track database in step with the files on disk and with the remote API. Simple
 * calls go straight to TrackDatabase, while updateDatabaseTrackTable and updateTrack fetch fresh
 * metadata through SolnotoTrackDataSource and write back only the successful results.
 */
package app.data.track

import app.audio.io.TrackDatabase
import app.resources.ToolUtils
import com.app.Track

class TrackRepository(
    private val trackDataSource: SolnotoTrackDataSource,
    private val sqLiteHelper: TrackDatabase
) : ITrackRepository {
    override suspend fun insertTrack(track: Track) {
        sqLiteHelper.saveTrack(track)
    }

    /**
     * With no local path, the track's ready state decides. Otherwise the stored file path is
     * checked against the given path, so an empty string behaves the same as null.
     */
    override suspend fun hasTrack(track: Track, localPath: String?): Boolean {
        if (localPath.isNullOrEmpty()) {
            return sqLiteHelper.isReadyTrack(track)
        } else {
            return sqLiteHelper.isLocalPathPresent(track.getFilePath(), localPath)
        }
    }

    override suspend fun deleteTrack(track: Track) {
        sqLiteHelper.restoreTrack(track)
    }

    override suspend fun removeMissingDownloads() {
        // Walks every row this query returns and deletes each track whose file no longer exists.
        // Rows without a readable track are skipped, and the cursor is closed once the loop ends.
        val cursor = sqLiteHelper.queryTracks(-0x1, null)
        if (cursor.moveToFirst()) {
            do {
                val track = cursor.currentTrack
                if ((track != null) && !ToolUtils.getFileInfo(track.getFilePath()).exists()) {
                    sqLiteHelper.removeTrack(track)
                }
            } while (cursor.moveToNext())
        }
        cursor.close()
    }

    /**
     * Only rows whose where_from is 1 are refreshed, the same value updateTrack checks on
     * sourceType. Tracks are fetched one after another, and a failed fetch leaves its row
     * unchanged.
     */
    override suspend fun updateDatabaseTrackTable() {
        sqLiteHelper.writableDatabase.apply {
            val trackCursor = TrackDatabase.TrackCursor(
                sqLiteHelper.safeRawQuery(
                    this,
                    "SELECT * FROM tracks WHERE where_from IS " + 0x1
                )
            )
            val tracks = trackCursor.readRemainingTracks()
            for (track in tracks) {
                val result = trackDataSource.getUpdatedTrack(track)
                if (result.data != null) {
                    sqLiteHelper.updateTrackMetadata(result.data)
                } else {
                    "Update track error : ${result.error}"
                }
            }
        }
    }

    override suspend fun updateTrack(track: Track) {
        // Tracks of any other source type are left untouched.
        if (track.sourceType == 0x1) {
            val result = trackDataSource.getUpdatedTrack(track)
            if (result.data != null) {
                sqLiteHelper.updateTrackMetadata(result.data)
            } else {
                "Update track error : ${result.error}"
            }
        }
    }

    companion object
}
