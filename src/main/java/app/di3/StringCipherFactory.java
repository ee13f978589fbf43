package app.di3;

import app.crypto.AesCipherHelper;
import app.crypto.StringCipher;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Turns an AesCipherHelper into a StringCipher<String, String> through the module's
 * createCipherProvider.
 */
public final class StringCipherFactory implements Provider<StringCipher<String, String>> {
  private final CipherModule module;

  private final Provider<AesCipherHelper> headersProvider;

  public StringCipherFactory(CipherModule module, Provider<AesCipherHelper> headersProvider) {
    this.module = module;
    this.headersProvider = headersProvider;
  }

  @Override
  public StringCipher<String, String> get() {
    return provideHeaders(module, headersProvider.get());
  }

  public static StringCipherFactory create(CipherModule module,
      Provider<AesCipherHelper> headersProvider) {
    return new StringCipherFactory(module, headersProvider);
  }

  /**
   * The helper is fetched once per get call and passed on unchanged.
   */
  public static StringCipher<String, String> provideHeaders(CipherModule instance,
      AesCipherHelper headers) {
    return Preconditions.checkNotNullFromProvides(instance.createCipherProvider(headers));
  }
}
