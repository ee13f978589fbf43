/*
 * Wraps an OutputStream so that writes are encrypted, but only when FileExtensions marks the path
 * as encrypted. Any other path gets the same stream back. The Cipher comes from the encryptor for
 * that same path, so the path also picks the mode.
 */
package app.crypto;

import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;

import app.audio.io.FileExtensions;

public class EncryptingStreamCipher implements CipherWrapper<OutputStream, String> {

  private final CipherEncryptor<String> encryptor;

  public EncryptingStreamCipher(CipherEncryptor<String> encryptor) {
    this.encryptor = encryptor;
  }

  @Override
  public OutputStream applyCipher(OutputStream outputStream, String path)
      throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException,
      NoSuchPaddingException {
    // Close the returned CipherOutputStream: its close runs doFinal, and without that the last
    // bytes are never written.
    return FileExtensions.isEncrypted(path)
        ? new CipherOutputStream(outputStream, encryptor.encryptCipher(path)) : outputStream;
  }
}
