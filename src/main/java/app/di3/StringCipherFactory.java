/*
 * Supplies a StringCipher<String, String> that CipherModule.createStringCipher builds around an
 * AesCipherHelper. get() asks aesCipherHelperProvider for the helper, then delegates to the static
 * provideStringCipher. Whether separate ciphers share one helper depends on what that provider
 * returns.
 */
package app.di3;

import app.crypto.AesCipherHelper;
import app.crypto.StringCipher;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Turns an AesCipherHelper into a StringCipher<String, String> through the module's
 * createStringCipher.
 */
public final class StringCipherFactory implements Provider<StringCipher<String, String>> {
  private final CipherModule module;

  private final Provider<AesCipherHelper> aesCipherHelperProvider;

  public StringCipherFactory(CipherModule module, Provider<AesCipherHelper> aesCipherHelperProvider) {
    this.module = module;
    this.aesCipherHelperProvider = aesCipherHelperProvider;
  }

  @Override
  public StringCipher<String, String> get() {
    return provideStringCipher(module, aesCipherHelperProvider.get());
  }

  public static StringCipherFactory create(CipherModule module,
      Provider<AesCipherHelper> aesCipherHelperProvider) {
    return new StringCipherFactory(module, aesCipherHelperProvider);
  }

  /**
   * The helper is fetched once per get call and passed on unchanged.
   */
  public static StringCipher<String, String> provideStringCipher(CipherModule instance,
      AesCipherHelper aesCipherHelper) {
    // The module's result is checked for null, and a null causes NullPointerException rather than
    // being returned as a missing cipher.
    return Preconditions.checkNotNullFromProvides(instance.createStringCipher(aesCipherHelper));
  }
}
