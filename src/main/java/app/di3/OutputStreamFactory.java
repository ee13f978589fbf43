/*
 * Builds the CipherWrapper<OutputStream, String> by handing a CipherEncryptor<String> to
 * CipherModule.createEncryptingStreamCipher. CipherEncryptorFactory's output type matches this
 * class's encryptor provider, so the chain can run from StringCipher to CipherEncryptor to this
 * wrapper.
 */
package app.di3;

import app.crypto.CipherEncryptor;
import app.crypto.CipherWrapper;
import java.io.OutputStream;

public final class OutputStreamFactory implements javax.inject.Provider<CipherWrapper<OutputStream, String>> {
  private final CipherModule component;

  private final javax.inject.Provider<CipherEncryptor<String>> cipherEncryptorProvider;

  public OutputStreamFactory(CipherModule component,
      javax.inject.Provider<CipherEncryptor<String>> cipherEncryptorProvider) {
    this.component = component;
    this.cipherEncryptorProvider = cipherEncryptorProvider;
  }

  public static OutputStreamFactory create(CipherModule component,
      javax.inject.Provider<CipherEncryptor<String>> cipherEncryptorProvider) {
    return new OutputStreamFactory(component,cipherEncryptorProvider);
  }

  public static CipherWrapper<OutputStream, String> provideOutputStreamFactory(
      CipherModule component, CipherEncryptor<String> cipherEncryptor) {
    return dagger.internal.Preconditions.<CipherWrapper<OutputStream, String>>checkNotNullFromProvides(component.createEncryptingStreamCipher(cipherEncryptor));
  }

  @Override
  public CipherWrapper<OutputStream, String> get() {
    // The encryptor is fetched again on each get(), and no wrapper is kept between calls.
    return provideOutputStreamFactory(component, cipherEncryptorProvider.get());
  }
}
