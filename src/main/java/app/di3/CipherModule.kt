/*
 * Dagger module that builds text and stream encryption from one AES helper. The helper's shared
 * instance is wrapped in a StringCipherImpl, and that same object is handed out as both the String
 * decryptor and the String encryptor. The stream ciphers for input and output are layered on top
 * of those two roles.
 */
package app.di3

import app.crypto.AesCipherHelper
import app.crypto.CipherDecryptor
import app.crypto.CipherEncryptor
import app.crypto.CipherWrapper
import app.crypto.DecryptingStreamCipher
import app.crypto.EncryptingStreamCipher
import app.crypto.StringCipher
import app.crypto.StringCipherImpl
import dagger.Module
import dagger.Provides
import dagger.Reusable
import java.io.InputStream
import java.io.OutputStream

@Module
class CipherModule {

    @Reusable
    @Provides
    fun createStringCipher(encripter: AesCipherHelper):
                StringCipher<String, String> {
        return StringCipherImpl(encripter)
    }

    @Reusable
    @Provides
    fun createCipherDecryptor(cipherProvider: StringCipher<String, String>): CipherDecryptor<String> {
        // No new object is built here: the StringCipher is itself returned as its decryptor role,
        // so decryption and encryption share one instance.
        return cipherProvider
    }

    /**
     * This provider is unscoped, so each injection point gets a new DecryptingStreamCipher around
     * the shared decryptor.
     */
    @Provides
    fun createDecryptingStreamCipher(
        cipherProvider: CipherDecryptor<String>
    ): CipherWrapper<InputStream, String> {
        return DecryptingStreamCipher(cipherProvider)
    }

    @Reusable
    @Provides
    fun createAesCipherHelper(): AesCipherHelper {
        return AesCipherHelper.getInstance()
    }

    @Provides
    @Reusable
    fun createCipherEncryptor(
        cipherProvider: StringCipher<String, String>
    ): CipherEncryptor<String> {
        return cipherProvider
    }

    /**
     * This provider is also unscoped, so each request builds a new EncryptingStreamCipher on the
     * same encryptor.
     */
    @Provides
    fun createEncryptingStreamCipher(
        cipherProvider: CipherEncryptor<String>
    ): CipherWrapper<OutputStream, String> {
        return EncryptingStreamCipher(cipherProvider)
    }
}
