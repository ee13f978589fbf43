package app.di3;

import app.crypto.CipherEncryptor;
import app.crypto.CipherWrapper;
import java.io.OutputStream;

/**
 * This is the encrypting counterpart of InputStreamFactory. It wraps OutputStream using a
 * CipherEncryptor<String> instead of a decryptor.
 */
public final class OutputStreamFactory implements javax.inject.Provider<CipherWrapper<OutputStream, String>> {
  private final CipherModule component;

  private final javax.inject.Provider<CipherEncryptor<String>> sinkProvider;

  public OutputStreamFactory(CipherModule component,
      javax.inject.Provider<CipherEncryptor<String>> sinkProvider) {
    this.component = component;
    this.sinkProvider = sinkProvider;
  }

  public static OutputStreamFactory create(CipherModule component,
      javax.inject.Provider<CipherEncryptor<String>> sinkProvider) {
    return new OutputStreamFactory(component,sinkProvider);
  }

  public static CipherWrapper<OutputStream, String> provideOutputStreamFactory(
      CipherModule component, CipherEncryptor<String> sink) {
    return dagger.internal.Preconditions.<CipherWrapper<OutputStream, String>>checkNotNullFromProvides(component.createEncryptingStreamCipher(sink));
  }

  @Override
  public CipherWrapper<OutputStream, String> get() {
    // Each get() resolves the encryptor first, then asks the module for the wrapper.
    return provideOutputStreamFactory(component, sinkProvider.get());
  }
}
