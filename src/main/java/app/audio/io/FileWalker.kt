/*
 * Collects supported files under a directory tree into one list that findFiles clears, fills by
 * recursion and returns as the same instance.
 */
package app.audio.io

import app.resources.Logger
import java.io.File

class FileWalker {
    private val files = mutableListOf<File>()

    private fun walkDirectory(startDir: File) {
        // listFiles gives null for a non-directory or an I/O failure, which ends this branch
        // quietly.
        val nextFiles = startDir.listFiles() ?: return
        for (file in nextFiles) {
            if (file.isDirectory && file.isAbsolute) {
                Logger.debug("FileWalkerForFindEncode", file.path)
                walkDirectory(file)
                continue
            }
            if (file.isFile && FileExtensions.isSupportedFile(file)) {
                files.add(file)
            }
        }
    }

    fun findFiles(file: File): List<File> {
        files.clear()
        walkDirectory(file)
        return files
    }
}
