/*
 * Joins an encrypting and a decrypting cipher source, each with its own input type.
 */
package app.crypto;

public interface StringCipher<T, E> extends CipherEncryptor<T>, CipherDecryptor<E> {

}
