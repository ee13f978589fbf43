package app.di3;

import app.crypto.CipherDecryptor;
import app.crypto.StringCipher;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Turns a StringCipher<String, String>, the type StringCipherFactory produces, into a
 * CipherDecryptor<String> through createStringCipher, once per get call.
 */
public final class CipherDecryptorFactory implements Provider<CipherDecryptor<String>> {
  private final CipherModule module;

  private final Provider<StringCipher<String, String>> headersProvider;

  public CipherDecryptorFactory(CipherModule module,
      Provider<StringCipher<String, String>> headersProvider) {
    this.module = module;
    this.headersProvider = headersProvider;
  }

  @Override
  public CipherDecryptor<String> get() {
    return provideSet(module, headersProvider.get());
  }

  public static CipherDecryptorFactory create(CipherModule module,
      Provider<StringCipher<String, String>> headersProvider) {
    return new CipherDecryptorFactory(module, headersProvider);
  }

  public static CipherDecryptor<String> provideSet(CipherModule instance,
      StringCipher<String, String> headers) {
    return Preconditions.checkNotNullFromProvides(instance.createStringCipher(headers));
  }
}
