package app.di2;

import android.content.ContentResolver;

import app.crypto.CipherWrapper;
import app.download.StreamCopier;
import app.download.storage.ThrowingFunction;
import app.output.OutputResult;

import java.io.OutputStream;

import xl.a_2;

public final class DatabaseCacheProvider implements
        a_2<ThrowingFunction<StreamCopier.TransformingOutputStream, OutputResult>> {
  private final MediaProviderModule mediaProviderModule;
  private final a_2<CipherWrapper<OutputStream, String>> cipherWrapperProvider;
  private final a_2<ContentResolver> contentResolverProvider;

  public DatabaseCacheProvider(MediaProviderModule module,
      a_2<CipherWrapper<OutputStream, String>> cipherWrapperProvider,
      a_2<ContentResolver> contentResolverProvider) {
    this.mediaProviderModule = module;
    this.cipherWrapperProvider = cipherWrapperProvider;
    this.contentResolverProvider = contentResolverProvider;
  }

  /**
   * Each call resolves the cipher and resolver providers again and builds a new writer from the
   * module.
   */
  public ThrowingFunction<StreamCopier.TransformingOutputStream, OutputResult> get() {
    return provideDatabaseCache(mediaProviderModule, cipherWrapperProvider.get(), contentResolverProvider.get());
  }

  /**
   * A static factory that only captures the module and providers. Resolution waits until get.
   */
  public static DatabaseCacheProvider create(MediaProviderModule module,
      a_2<CipherWrapper<OutputStream, String>> cipherWrapperProvider,
      a_2<ContentResolver> contentResolverProvider) {
    return new DatabaseCacheProvider(module, cipherWrapperProvider, contentResolverProvider);
  }

  /**
   * Static so that callers holding a resolved CipherWrapper and ContentResolver can build the
   * function directly. It builds through provideStreamWriter.
   */
  public static ThrowingFunction<StreamCopier.TransformingOutputStream, OutputResult> provideDatabaseCache(
      MediaProviderModule instance,
      CipherWrapper<OutputStream, String> cipherWrapper, ContentResolver contentResolver) {
    return rk.b_2.e(instance.provideStreamWriter(cipherWrapper, contentResolver));
  }
}
