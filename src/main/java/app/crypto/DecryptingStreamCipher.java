/*
 * Wraps an InputStream so that reads come back decrypted, but only when FileExtensions marks the
 * path as encrypted. Any other path gets the same stream back. The Cipher comes from the decryptor
 * for that same path, so the path also picks the mode.
 */
package app.crypto;

import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;

import app.audio.io.FileExtensions;

public class DecryptingStreamCipher implements CipherWrapper<InputStream, String> {

  private final CipherDecryptor<String> decryptor;

  public DecryptingStreamCipher(CipherDecryptor<String> decryptor) {
    this.decryptor = decryptor;
  }

  @Override
  public InputStream applyCipher(InputStream inputStream, String path)
      throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException,
      NoSuchPaddingException {
    // Closing the returned CipherInputStream also closes the stream it wraps.
    return FileExtensions.isEncrypted(path)
        ? new CipherInputStream(inputStream, decryptor.decryptCipher(path)) : inputStream;
  }
}
