/*
 * A one-argument function whose apply may throw the I/O and crypto checked exceptions that opening
 * an encrypted output needs.
 */
package app.download.storage;

import java.io.FileNotFoundException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/**
 * Note the parameter order: T is the result type and E is the input type.
 */
public interface ThrowingFunction<T, E> {

    T apply(E input) throws FileNotFoundException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException;
}
