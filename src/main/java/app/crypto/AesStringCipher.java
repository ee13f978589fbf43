/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS5 padding, under a key built from a
 * fixed prefix plus the given stream id. Ciphertext travels as Base64, and any failure is logged
 * and comes back as null.
 */
package app.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.net.TokenManager;
import app.resources.Logger;

public class AesStringCipher implements StringCipher2 {

  private static final String LOG_TAG = "j";
  private final SecretKeySpec key;

  public AesStringCipher(String streamId) {
    key = deriveKey(streamId);
  }

  private SecretKeySpec deriveKey(String streamId) {
    try {
      String keyValue = "KEY_SALT_PLACEHOLDER" + streamId;
      String keyMd5 = TokenManager.md5(keyValue);
      byte[] keyBytes = keyMd5.getBytes("utf-8");
      // copyOf truncates the MD5 text's bytes to 16, or zero-pads a shorter array, so the key is
      // always 16 bytes.
      byte[] tempBuffer = Arrays.copyOf(keyBytes, 16);
      return new SecretKeySpec(tempBuffer, "AES");
    } catch (UnsupportedEncodingException e) {
      Logger.error(LOG_TAG, "unsupported charset exception", e);
      throw new RuntimeException("unsupported charset for key get bytes");
    }
  }

  @Override
  public String decrypt(String string) {
    try {
      byte[] cipherText = Base64.decode(string.getBytes(), Base64.DEFAULT);
      // Ciphertext must be a whole number of 16-byte AES blocks, so a 20-byte decode returns null
      // before any cipher is built.
      if (string.isEmpty() || cipherText.length == 0 || cipherText.length % 16 != 0) {
        return null;
      }
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, key);
      byte[] answerBytes = cipher.doFinal(cipherText);
      return new String(answerBytes);
    } catch (Exception e) {
      Logger.error(LOG_TAG, "decryption error", e);
    }
    return null;
  }

  @Override
  public String encrypt(String string) {
    try {
      // Empty input returns null rather than the ciphertext of an empty block.
      if (string.isEmpty()) {
        return null;
      }
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, key);
      byte[] answerBytes = cipher.doFinal(string.getBytes("utf-8"));
      // DEFAULT wraps lines at 76 characters and adds a final newline, which decrypt's DEFAULT
      // decode accepts.
      return Base64.encodeToString(answerBytes, Base64.DEFAULT);
    } catch (Exception e) {
      Logger.error(LOG_TAG, "encryption error", e);
    }
    return null;
  }
}
