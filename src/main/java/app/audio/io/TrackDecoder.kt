/*
 * Decodes a track into a cache file. decodeToTempFile targets syncTemp.mp3 in the external cache,
 * and decodeInto copies the opened input through a transforming output stream, adding an
 * InvertingFilter for znf files. Exceptions are logged rather than thrown, so the temp file is
 * returned even when decoding failed.
 */
package app.audio.io

import android.content.Context
import app.download.StreamCopier
import app.download.storage.ThrowingFunction
import app.resources.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class TrackDecoder(
    private val streamOpener: ThrowingFunction<InputStream, File>,
) {

    private fun decodeInto(inputFile: File, targetFile: File) {
        try {
            val inputStream = streamOpener.apply(inputFile)
            val outputStream = try {
                StreamCopier.TransformingOutputStream(FileOutputStream(targetFile))
            } catch (openException: Exception) {
                inputStream.close()
                throw openException
            }
            try {
                if (FileExtensions.isZnfFile(inputFile)) {
                    outputStream.setFilter(StreamCopier.InvertingFilter())
                }
                val streamCopier = StreamCopier()
                streamCopier.setFinished(false)
                while (streamCopier.copy(inputStream, outputStream, inputFile.length().toInt()) != -1);
            } catch (exception: Exception) {
                Logger.exception("TrackDecoder", exception)
            } finally {
                try {
                    // The nested finally closes the output even when closing the input throws.
                    try {
                        inputStream.close()
                    } finally {
                        outputStream.close()
                    }
                } catch (closeException: Exception) {
                    Logger.error("TrackDecoder", "Error with close stream : " + closeException)
                }
            }
        } catch (exception: Exception) {
            Logger.exception("TrackDecoder", exception)
        }
    }

    fun deleteCachedFile(name: String, context: Context) {
        File(context.externalCacheDir, name).delete()
    }

    companion object {
    }

    fun decodeToTempFile(inputFile: File, context: Context): File {
        // Every call reuses this name, so it overwrites the previous decode result.
        val tempFile = File(context.externalCacheDir, "syncTemp.mp3")
        decodeInto(inputFile, tempFile)
        return tempFile
    }
}
