package app.sync

import app.crypto.CipherWrapper
import app.download.storage.ThrowingFunction
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Opens a downloaded track file for reading, through the cipher its format needs (the file's
 * path tells the cipher which one).
 */
class EncryptedStreamOpener(
    private val cipherWrapper: CipherWrapper<InputStream, String>
) : ThrowingFunction<InputStream, File> {

    override fun apply(input: File): InputStream =
        cipherWrapper.applyCipher(FileInputStream(input), input.path)
}
