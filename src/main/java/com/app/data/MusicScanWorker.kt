/*
 * Synchronises the local track library with the audio files on the device as a background job. The
 * job first walks each storage volume with a fresh TrackScanner, then reads MediaStore music rows
 * longer than ten seconds. It inserts rows the repository lacks, deletes stale ones, drops missing
 * downloads and broadcasts a playlist refresh when anything was added. On the first start of the
 * current version it also updates the track table, and every failure is logged while the job still
 * reports success.
 */
package com.app.data

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.audio.io.TrackDatabase
import app.audio.io.TrackDecoder
import app.audio.io.AppPreferences
import app.common.appFromContext
import app.common.getStringFromContext
import app.data.track.TrackRepository
import app.resources.Logger
import app.resources.StorageLocator
import app.resources.ToolUtils
import app.sync.TrackScanner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import solnoto.net.huawei.R

class MusicScanWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        /**
         * Matched as case-insensitive substrings, so "rec" also excludes folders such as "Records"
         * or "recordings".
         */
        private val excludedFolderKeywords = arrayOf("sound", "rec", "call", "voice")
    }

    private val appContext: Context = context
    private val trackStore: TrackDecoder = context.appFromContext()
        .getAppComponent()
        .getTrackDecoder()
    private val trackProcessor: TrackRepository = context.appFromContext()
        .getAppComponent()
        .getTrackRepository()

    private fun queryMusicCursor(): Cursor? {
        val uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val resolver: ContentResolver = appContext.contentResolver
        // MediaStore stores duration in milliseconds, so 10000 keeps only music longer than ten
        // seconds; the null projection returns every column.
        val selection = "is_music AND duration > 10000"
        return resolver.query(uri, null, selection, null, null)
    }

    // Rejects files whose folder path contains one of the excluded keywords.
    private fun isMusicPath(path: String): Boolean {
        var lastSlashIndex = -1
        for (i in path.indices.reversed()) {
            if (path[i] == '/') {
                lastSlashIndex = i
                break
            }
        }

        // Keeps the whole parent path, so every ancestor folder is tested; for
        // "/sdcard/Voice/a.mp3" the folder is "/sdcard/voice", which contains "voice", so the file
        // is rejected.
        val folderName = path.take(lastSlashIndex).lowercase()
        var allowed = true
        for (keyword in excludedFolderKeywords) {
            if (folderName.contains(keyword)) {
                allowed = false
            }
        }
        return allowed
    }

    private suspend fun scanFileSystemForZNF() {
        val volumes = StorageLocator.reset().volumes
        // Falls back to the primary external storage directory when no volumes are reported,
        // whether the list is null or empty.
        if (volumes == null || volumes.size <= 0) {
            TrackScanner(trackStore).scanTracks(
                Environment.getExternalStorageDirectory().absolutePath,
                appContext
            )
            return
        }

        for (volume in volumes) {
            TrackScanner(trackStore).scanTracks(volume.path, appContext)
        }
    }

    private fun showFoundToast(context: Context, count: Int) {
        // Nothing is shown when no track was added.
        if (count > 0) {
            val message = buildString {
                append(context.getStringFromContext(R.string.found_tracks))
                append(" ")
                append(
                    ToolUtils.formatPlural(
                        count,
                        R.string.found,
                        R.string.founds,
                        R.string.founds2
                    )
                )
                append(" ")
                append(count)
                append(
                    ToolUtils.formatPlural(
                        count,
                        R.string.track,
                        R.string.tracks,
                        R.string.tracks2
                    )
                )
            }
            ToolUtils.showToast(message)
        }
    }

    private suspend fun updateOrRestoreTrack(cursor: Cursor): Int {
        var addedCount = 0

        val trackCursor = TrackDatabase.TrackCursor(cursor)
        // With an empty cursor, 0 is returned and no toast is shown.
        if (!trackCursor.moveToFirst()) {
            trackCursor.close()
            return addedCount
        }

        do {
            // Inside a do-while, continue jumps to the moveToNext condition, so skipped rows still
            // advance the cursor.
            val track = trackCursor.getTrackFromMediaRow() ?: continue
            val filePath = track.filePath
            if (!isMusicPath(filePath) || !File(filePath).isFile) {
                continue
            }

            val fileUri = Uri.fromFile(File(filePath)).toString()
            val existsLocally = trackProcessor.hasTrack(track, null)
            // The first lookup ignores the file URI and this one includes it; only a track that
            // matches neither is inserted and counted.
            val updated = trackProcessor.hasTrack(track, fileUri)

            if (!updated) {
                if (!existsLocally) {
                    trackProcessor.insertTrack(track)
                    trackProcessor.updateTrack(track)
                    addedCount++
                } else {
                    // A track that is known but fails the URI match is removed rather than
                    // counted.
                    trackProcessor.deleteTrack(track)
                }
            }
        } while (trackCursor.moveToNext())

        // The toast is shown before the cursor closes, once per pass, using the added count.
        showFoundToast(appContext, addedCount)
        trackCursor.close()
        return addedCount
    }

    private suspend fun checkStorageAndRefresh() {
        val startCount = AppPreferences.getAppStartCountForCurrentVersion(appContext)
        // Runs the table update only when this version's recorded start count is exactly 1.
        if (startCount == 1) {
            trackProcessor.updateDatabaseTrackTable()
        }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            // The file-system walk runs before the mount check, so it happens even when storage is
            // reported unmounted.
            scanFileSystemForZNF()

            if (!ToolUtils.isExternalStorageMounted()) {
                Logger.warn("MusicScanWorker", "no ExternalStorageWritable")
                return@withContext Result.success()
            }

            queryMusicCursor()?.use { cursor ->
                val addedCount = updateOrRestoreTrack(cursor)
                trackProcessor.removeMissingDownloads()

                // Other screens are told to reload the local playlist only when at least one track
                // was inserted.
                if (addedCount > 0) {
                    LocalBroadcastManager.getInstance(appContext)
                        .sendBroadcast(Intent("solnoto.net.huaweiNEED_REFRESH_LOCAL_PLAY_LIST"))
                }
                cursor.close()
            }

            checkStorageAndRefresh()
        } catch (e: Exception) {
            Logger.error("MusicScanWorker", e)
        }

        // Success is returned even after a logged exception, so WorkManager does not retry this
        // run.
        Result.success()
    }
}
