/*
 * Supplies a Cipher set up to decrypt, chosen from a value of type T. StringCipherImpl chooses
 * from a file path.
 */
package app.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public interface CipherDecryptor<T> {

  Cipher decryptCipher(T data)
      throws NoSuchAlgorithmException, InvalidAlgorithmParameterException, NoSuchPaddingException,
      InvalidKeyException;
}
