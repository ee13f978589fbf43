package app.di3;

import app.crypto.AesCipherHelper;
import app.crypto.StringCipher;
import rk.b_2;
import xl.a_2;

/**
 * Turns an AesCipherHelper into a StringCipher<String, String> through the module's
 * createCipherProvider.
 */
public final class HeadersFactory implements a_2<StringCipher<String, String>> {
  private final CipherModule module;

  private final a_2<AesCipherHelper> headersProvider;

  public HeadersFactory(CipherModule module, a_2<AesCipherHelper> headersProvider) {
    this.module = module;
    this.headersProvider = headersProvider;
  }

  @Override
  public StringCipher<String, String> get() {
    return provideHeaders(module, headersProvider.get());
  }

  public static HeadersFactory create(CipherModule module,
      a_2<AesCipherHelper> headersProvider) {
    return new HeadersFactory(module, headersProvider);
  }

  /**
   * The helper is fetched once per get call and passed on unchanged.
   */
  public static StringCipher<String, String> provideHeaders(CipherModule instance,
      AesCipherHelper headers) {
    return b_2.e(instance.createCipherProvider(headers));
  }
}
