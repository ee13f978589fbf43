package app.di3;

import app.crypto.CipherEncryptor;
import app.crypto.CipherWrapper;
import java.io.OutputStream;

/**
 * This is the encrypting counterpart of InputStreamFactory. It wraps OutputStream using a
 * CipherEncryptor<String> instead of a decryptor.
 */
public final class OutputStreamFactory implements xl.a_2<CipherWrapper<OutputStream, String>> {
  private final CipherModule component;

  private final xl.a_2<CipherEncryptor<String>> sinkProvider;

  public OutputStreamFactory(CipherModule component,
      xl.a_2<CipherEncryptor<String>> sinkProvider) {
    this.component = component;
    this.sinkProvider = sinkProvider;
  }

  public static OutputStreamFactory create(CipherModule component,
      xl.a_2<CipherEncryptor<String>> sinkProvider) {
    return new OutputStreamFactory(component,sinkProvider);
  }

  public static CipherWrapper<OutputStream, String> provideOutputStreamFactory(
      CipherModule component, CipherEncryptor<String> sink) {
    return rk.b_2.<CipherWrapper<OutputStream, String>>e(component.createEncryptingStreamCipher(sink));
  }

  @Override
  public CipherWrapper<OutputStream, String> get() {
    // Each get() resolves the encryptor first, then asks the module for the wrapper.
    return provideOutputStreamFactory(component, sinkProvider.get());
  }
}
