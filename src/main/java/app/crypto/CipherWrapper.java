/*
 * Transforms an input of type T using data of type E. The stream ciphers wrap a stream or pass it
 * through, depending on a path.
 */
package app.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

public interface CipherWrapper<T, E> {

  T applyCipher(T input, E data)
      throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, InvalidKeyException,
      NoSuchPaddingException;
}
