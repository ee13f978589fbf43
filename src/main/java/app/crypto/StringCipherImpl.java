/*
 * Picks the cipher for a file path. Paths that FileExtensions marks for CFB get AesCipherHelper's
 * CFB ciphers, and all others get CBC. Each call builds a new Cipher, so each stream gets its own.
 */
package app.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import app.audio.io.FileExtensions;

public class StringCipherImpl implements StringCipher<String, String> {

  private final AesCipherHelper cipherFactory;

  public StringCipherImpl(AesCipherHelper cipherFactory) {
    this.cipherFactory = cipherFactory;
  }

  @Override
  public Cipher decryptCipher(String path)
      throws NoSuchAlgorithmException, InvalidAlgorithmParameterException, NoSuchPaddingException,
      InvalidKeyException {
    // Both directions use the same path test, so a file written in one mode is read back in that
    // mode.
    return FileExtensions.usesCfbMode(path) ? cipherFactory.cfbDecryptCipher()
        : cipherFactory.cbcDecryptCipher();
  }

  @Override
  public Cipher encryptCipher(String path)
      throws NoSuchAlgorithmException, InvalidAlgorithmParameterException, NoSuchPaddingException,
      InvalidKeyException {
    return FileExtensions.usesCfbMode(path) ? cipherFactory.cfbEncryptCipher()
        : cipherFactory.cbcEncryptCipher();
  }
}
