package app.di3;

import app.crypto.CipherDecryptor;
import app.crypto.StringCipher;
import rk.b_2;
import xl.a_2;

/**
 * Turns a StringCipher<String, String>, the type HeadersFactory produces, into a
 * CipherDecryptor<String> through createStringCipher, once per get call.
 */
public final class SetFactory implements a_2<CipherDecryptor<String>> {
  private final CipherModule module;

  private final a_2<StringCipher<String, String>> headersProvider;

  public SetFactory(CipherModule module,
      a_2<StringCipher<String, String>> headersProvider) {
    this.module = module;
    this.headersProvider = headersProvider;
  }

  @Override
  public CipherDecryptor<String> get() {
    return provideSet(module, headersProvider.get());
  }

  public static SetFactory create(CipherModule module,
      a_2<StringCipher<String, String>> headersProvider) {
    return new SetFactory(module, headersProvider);
  }

  public static CipherDecryptor<String> provideSet(CipherModule instance,
      StringCipher<String, String> headers) {
    return b_2.e(instance.createStringCipher(headers));
  }
}
