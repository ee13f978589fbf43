/*
 * Each get resolves one cipher and has the CipherModule wrap it into a new decryptor. Neither the
 * cipher nor the decryptor is kept between calls.
 */
package app.di3;

import app.crypto.CipherDecryptor;
import app.crypto.StringCipher;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Turns a StringCipher<String, String>, the type StringCipherFactory produces, into a
 * CipherDecryptor<String> through createCipherDecryptor, once per get call.
 */
public final class CipherDecryptorFactory implements Provider<CipherDecryptor<String>> {
  private final CipherModule module;

  /**
   * Resolved on each get rather than at construction, so a cipher that fails to build fails at
   * get, not when the factory is created.
   */
  private final Provider<StringCipher<String, String>> stringCipherProvider;

  public CipherDecryptorFactory(CipherModule module,
      Provider<StringCipher<String, String>> stringCipherProvider) {
    this.module = module;
    this.stringCipherProvider = stringCipherProvider;
  }

  @Override
  public CipherDecryptor<String> get() {
    return provideCipherDecryptor(module, stringCipherProvider.get());
  }

  public static CipherDecryptorFactory create(CipherModule module,
      Provider<StringCipher<String, String>> stringCipherProvider) {
    return new CipherDecryptorFactory(module, stringCipherProvider);
  }

  public static CipherDecryptor<String> provideCipherDecryptor(CipherModule instance,
      StringCipher<String, String> stringCipher) {
    // A null decryptor from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.createCipherDecryptor(stringCipher));
  }
}
