/*
 * Builds the list of audio tracks that sit in the same folder as a given track, working on the IO
 * dispatcher. Each known audio file there is looked up in TrackDatabase by path. When no row
 * matches, a Track is built from the file's size and its tags.
 */
package app.data.source

import android.text.TextUtils
import app.audio.io.FileExtensions
import app.audio.io.TrackDatabase
import app.audio.io.TrackFactory
import app.resources.TagReader
import app.resources.TrackFileEntry
import com.app.Track
import java.io.File
import java.io.FileFilter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileDataSource {

    private fun buildTrack(file: File): Track {
        val track = Track(3)
        track.name = file.name
        track.filePath = file.path
        // Quality is the file size in megabytes, rounded to a whole number: 5,767,168 bytes is 5.5
        // MB and formats as "6".
        track.quality = file.length().toFloat().div(1024.times(1024)).let {
            String.format(Locale.getDefault(), "%.0f", it)
        }.replace(",", ".")

        val tagReader = TagReader(file.absolutePath)
        if (tagReader.isValid) {
            track.setDuration(tagReader.duration)
            // Tag values replace the file-name defaults only when they are non-empty.
            if (!TextUtils.isEmpty(tagReader.artist)) track.artist.name = tagReader.artist
            if (!TextUtils.isEmpty(tagReader.title)) track.name = track.cleanName(tagReader.title)
            track.parseKey(TrackFactory.readSourceIdFromFile(file.absolutePath))
        }
        if (!FileExtensions.isSupportedFile(file)) {
            track.refreshChecksum()
        }
        return track
    }

    private suspend fun getTrackByPath(path: String): Track? {
        val cursor = withContext(Dispatchers.IO) {
            TrackDatabase.getInstance().findTrackByPath(path)
        }
        // Only the first matching row is used, and the cursor is closed whether or not a row was
        // found.
        val track = if (cursor.moveToFirst()) cursor.currentTrack else null
        cursor.close()
        return track
    }

    suspend fun getLocalTracks(track: Track): List<TrackFileEntry> = withContext(Dispatchers.IO) {
        val list: MutableList<TrackFileEntry> = ArrayList<TrackFileEntry>()
        val file = File(track.filePath)
        // A path with no parent folder cannot be scanned, so the given track is returned alone.
        if (file.parent == null) {
            list.add(TrackFileEntry(null, track))
            return@withContext list
        }
        val parentDir = file.parentFile ?: return@withContext list
        val fileList = parentDir.listFiles(FileFilter { it.isFile }) ?: return@withContext list
        for (each in fileList) {
            if (!FileExtensions.isKnownAudioFile(each)) continue
            val path = "%/${each.name}"
            val t = getTrackByPath(path) ?: buildTrack(each)
            list.add(TrackFileEntry(null, t))
        }
        list
    }
}
