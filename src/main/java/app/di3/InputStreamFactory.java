package app.di3;

import app.crypto.CipherDecryptor;
import app.crypto.CipherWrapper;
import java.io.InputStream;

/**
 * Builds the decrypting stream wrapper for InputStream. It pairs with OutputStreamFactory, which
 * wraps the encrypting side.
 */
public final class InputStreamFactory implements xl.a_2<CipherWrapper<InputStream, String>> {
  private final CipherModule component;
  private final xl.a_2<CipherDecryptor<String>> nameProvider;

  public InputStreamFactory(CipherModule component,
      xl.a_2<CipherDecryptor<String>> nameProvider) {
    this.component = component;
    this.nameProvider = nameProvider;
  }

  public static InputStreamFactory create(CipherModule component,
      xl.a_2<CipherDecryptor<String>> nameProvider) {
    return new InputStreamFactory(component,nameProvider);
  }

  public static CipherWrapper<InputStream, String> provideInputStreamFactory(
      CipherModule component, CipherDecryptor<String> decryptor) {
    return rk.b_2.<CipherWrapper<InputStream, String>>e(component.createDecryptingStreamCipher(decryptor));
  }

  @Override
  public CipherWrapper<InputStream, String> get() {
    // The decryptor is fetched from nameProvider on every get(), so this class never holds one
    // between calls.
    return provideInputStreamFactory(component, nameProvider.get());
  }
}
