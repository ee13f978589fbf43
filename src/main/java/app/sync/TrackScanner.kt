/*
 * Scans a directory off the main thread for audio files and registers tracks that platformInfo
 * does not know yet. Each file is decoded to a temporary file, turned into a track, then saved as
 * new, restored if waiting, or left alone. New saves are counted and reported in one toast at the
 * end.
 */
package app.sync

import android.content.Context
import android.net.Uri
import app.audio.io.FileWalker
import app.audio.io.TrackDecoder
import app.audio.io.TrackFactory
import app.common.app
import app.common.getStringFromContext
import app.resources.Logger
import app.resources.ToolUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import solnoto.net.huawei.R

class TrackScanner(private val trackDecoder: TrackDecoder) {

    /**
     * Paths already scanned by this instance; a repeated path is skipped even if its contents
     * changed.
     */
    private val scannedPaths = HashSet<String>()

    suspend fun scanTracks(path: String, context: Context) = withContext(Dispatchers.IO) {
        // An empty path is skipped too.
        if ((path.isNotEmpty()) && !scannedPaths.contains(path)) {
            // Marked before scanning, so a scan that fails partway is not retried for that path.
            scannedPaths.add(path)
            var foundCounter = 0
            val tracksDir = File(path)
            val files = FileWalker().findFiles(tracksDir)
            val trackToCacheMap = context.app.platformInfo
            // The try is per file, so one failing file is logged and the rest are still processed.
            files.forEach { file: File ->
                try {

                    val trackFile = trackDecoder.decodeToTempFile(file, context)
                    val track = TrackFactory.createTrackFromUriAndFile(Uri.parse(file.path), trackFile)
                    if (track != null) {
                        val isTrackExistsPath =
                            trackToCacheMap.isLocalPathPresent(file.absolutePath, Uri.parse(file.path).toString())
                        val isTrackEncodedWaiting = trackToCacheMap.isReadyTrack(track)
                        // Unknown by path and not waiting: saved and counted; waiting: restored
                        // whether or not the path is known; known by path only: nothing happens.
                        when {
                            !(isTrackExistsPath || isTrackEncodedWaiting) -> {
                                trackToCacheMap.saveTrack(track)
                                foundCounter++
                            }
                            isTrackEncodedWaiting -> trackToCacheMap.restoreTrack(track)
                        }
                        // Runs only when a track was built.
                        trackDecoder.deleteCachedFile("syncTemp.mp3", context)
                    }
                } catch (exception: Exception) {
                    Logger.error(TAG, exception)
                }
            }
            showFoundMessage(context, foundCounter)
        }
    }

    private fun showFoundMessage(context: Context, foundCounter: Int) {
        // With zero new tracks no toast is shown; otherwise the message joins a heading, a plural
        // form chosen for the count, the count itself and a second plural form.
        if (foundCounter > 0) {
            ToolUtils.showToast(
                context.getStringFromContext(R.string.found_tracks) +
                        " ${ToolUtils.formatPlural(foundCounter, R.string.found, R.string.founds, R.string.founds2)}" +
                        " $foundCounter" +
                        "${ToolUtils.formatPlural(foundCounter, R.string.e_track, R.string.e_tracks, R.string.e_tracks2)}"
            )
        }
    }

    companion object {
        private const val TAG = "FindEncodedFiles"
    }
}
