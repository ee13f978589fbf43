/*
 * Dagger module that chains the decrypting stream cipher into an EncryptedStreamOpener, a
 * ThrowingFunction from InputStream to File. A TrackDecoder is built on that opener. Neither
 * provider is scoped, so each TrackDecoder gets its own opener.
 */
package app.di3

import app.audio.io.TrackDecoder
import app.crypto.CipherWrapper
import app.download.storage.ThrowingFunction
import app.sync.EncryptedStreamOpener
import dagger.Module
import dagger.Provides
import java.io.File
import java.io.InputStream

@Module
class EncryptionModule {

    @Provides
    fun createEncryptedStreamOpener(
        cipherWrapper:
        CipherWrapper<InputStream, String>
    ):
            ThrowingFunction<InputStream, File> {
        return EncryptedStreamOpener(cipherWrapper)
    }

    @Provides
    fun createTrackDecoder(encryptedStreamOpener: ThrowingFunction<InputStream, File>): TrackDecoder {
        return TrackDecoder(encryptedStreamOpener)
    }
}
