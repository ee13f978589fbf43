package app.data.track

import com.app.Track

/**
 * The tracks kept in the local database, refreshed from the server on demand.
 */
interface ITrackRepository {

    suspend fun insertTrack(track: Track)

    /**
     * With no localPath, whether the track is stored as ready; else whether a row holds both the
     * track's file path and localPath.
     */
    suspend fun hasTrack(track: Track, localPath: String?): Boolean

    suspend fun deleteTrack(track: Track)

    /** Deletes the rows whose file is gone from the disk. */
    suspend fun removeMissingDownloads()

    /** Refreshes the stored server tracks from the server, one call per track. */
    suspend fun updateDatabaseTrackTable()

    suspend fun updateTrack(track: Track)
}
