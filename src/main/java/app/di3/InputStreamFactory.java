/*
 * Builds the CipherWrapper<InputStream, String> by handing a CipherDecryptor<String> to
 * CipherModule.createDecryptingStreamCipher. It mirrors OutputStreamFactory, which takes a
 * CipherEncryptor and calls createEncryptingStreamCipher instead. One factory wraps InputStream
 * and the other wraps OutputStream, both over String.
 */
package app.di3;

import app.crypto.CipherDecryptor;
import app.crypto.CipherWrapper;
import java.io.InputStream;

public final class InputStreamFactory implements javax.inject.Provider<CipherWrapper<InputStream, String>> {
  private final CipherModule component;
  /**
   * Its result is the only argument besides the module that reaches createDecryptingStreamCipher.
   */
  private final javax.inject.Provider<CipherDecryptor<String>> cipherDecryptorProvider;

  public InputStreamFactory(CipherModule component,
      javax.inject.Provider<CipherDecryptor<String>> cipherDecryptorProvider) {
    this.component = component;
    this.cipherDecryptorProvider = cipherDecryptorProvider;
  }

  public static InputStreamFactory create(CipherModule component,
      javax.inject.Provider<CipherDecryptor<String>> cipherDecryptorProvider) {
    return new InputStreamFactory(component,cipherDecryptorProvider);
  }

  /**
   * Returns a CipherWrapper<InputStream, String>, not a stream. A null from
   * createDecryptingStreamCipher throws a NullPointerException here.
   */
  public static CipherWrapper<InputStream, String> provideInputStreamFactory(
      CipherModule component, CipherDecryptor<String> decryptor) {
    return dagger.internal.Preconditions.<CipherWrapper<InputStream, String>>checkNotNullFromProvides(component.createDecryptingStreamCipher(decryptor));
  }

  @Override
  public CipherWrapper<InputStream, String> get() {
    // The decryptor is fetched from cipherDecryptorProvider on every get(), so this class never holds one
    // between calls.
    return provideInputStreamFactory(component, cipherDecryptorProvider.get());
  }
}
