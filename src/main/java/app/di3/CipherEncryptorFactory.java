/*
 * Builds a CipherEncryptor<String> by passing a StringCipher<String, String> into
 * CipherModule.createCipherEncryptor. get() first pulls the cipher from stringCipherProvider and
 * then hands it to the static provideCipherEncryptor. Each call therefore uses whatever cipher
 * that provider returns at that moment.
 */
package app.di3;

import app.crypto.CipherEncryptor;
import app.crypto.StringCipher;

public final class CipherEncryptorFactory implements javax.inject.Provider<CipherEncryptor<String>> {
  private final CipherModule component;

  /**
   * The constructor only stores this provider. It is called only inside get(), once per call.
   */
  private final javax.inject.Provider<StringCipher<String, String>> stringCipherProvider;

  public CipherEncryptorFactory(CipherModule component,
      javax.inject.Provider<StringCipher<String, String>> stringCipherProvider) {
    this.component = component;
    this.stringCipherProvider = stringCipherProvider;
  }

  public static CipherEncryptorFactory create(CipherModule component,
      javax.inject.Provider<StringCipher<String, String>> stringCipherProvider) {
    return new CipherEncryptorFactory(component,stringCipherProvider);
  }

  public static CipherEncryptor<String> provideCipherEncryptor(CipherModule component,
      StringCipher<String, String> stringCipher) {
    return dagger.internal.Preconditions.<CipherEncryptor<String>>checkNotNullFromProvides(component.createCipherEncryptor(stringCipher));
  }

  @Override
  public CipherEncryptor<String> get() {
    return provideCipherEncryptor(component, stringCipherProvider.get());
  }
}
