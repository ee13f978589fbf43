/*
 * Deletes a track's audio from the device and, only when that succeeds, removes the track from
 * TrackDatabase. deleteTrack moves to the IO dispatcher and calls deleteTrackSuspend. That method
 * looks up the track's MediaStore row by file path. Without a row it deletes the file by path;
 * with one, deleteMediaRow deletes the row. Above API 29, a RecoverableSecurityException makes
 * requestDeletePermission suspend until FileDeleteHelper reports the user's answer through
 * DeleteConsentCallback. Any thrown failure ends as false, so the database entry is kept.
 */
package app.playback3

import android.app.RecoverableSecurityException
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.IntentSender
import android.os.Build
import android.provider.MediaStore
import app.audio.io.TrackDatabase
import app.common.appFromContext
import app.resources.Logger
import app.resources.ToolUtils
import com.app.Track
import com.app.tools.storage.FileDeleteHelper
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class TrackInteractor {
    /**
     * Singleton instance, taken once per interactor and used only after a delete succeeds.
     */
    private val storage: TrackDatabase = TrackDatabase.getInstance()

    suspend fun deleteTrack(context: Context, track: Track): Boolean {
        return withContext(Dispatchers.IO) {
            val isTrackDeleted = deleteTrackSuspend(context, track)
            if (isTrackDeleted) {
                // Reached only on true, so a refused or failed delete leaves the track in the
                // database.
                storage.removeTrack(track)
            }
            isTrackDeleted
        }
    }

    private suspend fun deleteTrackSuspend(context: Context, track: Track): Boolean {
        return try {
            val mediaStoreId = findMediaStoreId(track, context)
            // A missing row or a failed query both give null here; the file is then deleted by
            // path, and that counts as success.
            if (mediaStoreId == null) {
                ToolUtils.deleteFileIfExists(track.filePath)
                return true
            }

            // Any exception other than SecurityException thrown below is caught by the outer catch
            // and turns into false.
            deleteMediaRow(context, mediaStoreId, track)
        } catch (exception: Exception) {
            Logger.error("TrackInteractor", "Failed to delete track with error $exception")
            false
        }
    }

    /**
     * Queries external audio for rows whose DATA column equals the track's file path. Returns the
     * first row's _ID, or null when there is no match, the cursor is null or the query throws.
     */
    private fun findMediaStoreId(track: Track, context: Context): Int? {
        return try {
            val cursor =
                appFromContext(context).contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Audio.Media._ID),
                    MediaStore.Audio.Media.DATA + " = ?",
                    arrayOf(track.filePath),
                    null,
                    null)
            var id: Int? = null
            if (cursor != null) {
                // When several rows share the path, only the first row's id is returned.
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))
                }
                cursor.close()
            }

            id
        } catch (exception: Exception) {
            Logger.error("TrackInteractor", "Failed to get track media store id with error $exception")
            null
        }
    }

    private suspend fun deleteMediaRow(context: Context, mediaStoreId: Int, track: Track): Boolean {
        return try {
            appFromContext(context).contentResolver.delete(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mediaStoreId.toLong()),
                null,
                null)
            // Up to API 29 the file itself is removed from storage as well
            if (Build.VERSION.SDK_INT <= 29) {
                ToolUtils.deleteFileIfExists(track.filePath)
            }
            true
        } catch (securityException: SecurityException) {
            if (Build.VERSION.SDK_INT <= 29) {
                // On API 29 and below a SecurityException means failure, with no consent prompt.
                return false
            }
            // Newer versions require the user's consent to delete media owned by other apps
            if (securityException is RecoverableSecurityException) {
                // The user is asked through the exception's action intent; after consent the same
                // row id is deleted again.
                requestDeletePermission(securityException.userAction.actionIntent.intentSender, context, appFromContext(context).contentResolver, mediaStoreId)
            } else false
        }
    }

    private suspend fun requestDeletePermission(fileDeleteIntentSender: IntentSender, context: Context, contentResolver: ContentResolver, trackMediastoreId: Int): Boolean {
        // Stays suspended until one of DeleteConsentCallback's methods resumes the continuation
        // with the user's outcome.
        return suspendCancellableCoroutine { continuation ->
            FileDeleteHelper.startDeleteRequest(
                fileDeleteIntentSender,
                context,
                DeleteConsentCallback(
                    contentResolver,
                    trackMediastoreId,
                    continuation
                )
            )
        }
    }

    /**
     * Connects FileDeleteHelper's callbacks to the suspended coroutine: confirmation yields true,
     * while cancellation or an error yields false.
     */
    private class DeleteConsentCallback(
        private val contentResolver: ContentResolver,
        private val trackMediastoreId: Int,
        val continuation: CancellableContinuation<Boolean>,
    ) : FileDeleteHelper.FileDeleteCallback {
        override fun onConfirmed() {
            // Consent has been given at this point, so the row delete that failed earlier is
            // issued again before resuming.
            contentResolver.delete(
                ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackMediastoreId.toLong()),
                null,
                null)
            continuation.resume(true)
        }

        override fun onCancelled() {
            continuation.resume(false)
        }

        override fun onError() {
            continuation.resume(false)
        }
    }

    companion object
}
