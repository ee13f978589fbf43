/*
 * Dagger factory producing a ThrowingFunction from StreamCopier.TransformingOutputStream to
 * DocumentFile. Each get() call pulls a CipherWrapper and a ContentResolver from their providers
 * and passes them, with the module, to the static provideDatabaseCache, which delegates to
 * MediaProviderModule.provideStreamWriter. Because the static method is public, dependencies can
 * also be supplied directly, without going through providers.
 */
package app.di2;

import android.content.ContentResolver;

import app.crypto.CipherWrapper;
import app.download.StreamCopier;
import app.download.storage.ThrowingFunction;
import androidx.documentfile.provider.DocumentFile;

import java.io.OutputStream;

import javax.inject.Provider;

public final class DatabaseCacheProvider implements
        Provider<ThrowingFunction<StreamCopier.TransformingOutputStream, DocumentFile>> {
  private final MediaProviderModule mediaProviderModule;
  private final Provider<CipherWrapper<OutputStream, String>> cipherWrapperProvider;
  private final Provider<ContentResolver> contentResolverProvider;

  public DatabaseCacheProvider(MediaProviderModule module,
      Provider<CipherWrapper<OutputStream, String>> cipherWrapperProvider,
      Provider<ContentResolver> contentResolverProvider) {
    this.mediaProviderModule = module;
    this.cipherWrapperProvider = cipherWrapperProvider;
    this.contentResolverProvider = contentResolverProvider;
  }

  public ThrowingFunction<StreamCopier.TransformingOutputStream, DocumentFile> get() {
    // The two providers are queried in argument order, cipher wrapper first, on every call, and
    // nothing is cached here.
    return provideDatabaseCache(mediaProviderModule, cipherWrapperProvider.get(), contentResolverProvider.get());
  }

  public static DatabaseCacheProvider create(MediaProviderModule module,
      Provider<CipherWrapper<OutputStream, String>> cipherWrapperProvider,
      Provider<ContentResolver> contentResolverProvider) {
    return new DatabaseCacheProvider(module, cipherWrapperProvider, contentResolverProvider);
  }

  public static ThrowingFunction<StreamCopier.TransformingOutputStream, DocumentFile> provideDatabaseCache(
      MediaProviderModule instance,
      CipherWrapper<OutputStream, String> cipherWrapper, ContentResolver contentResolver) {
    // If provideStreamWriter returns null, checkNotNullFromProvides throws instead of returning
    // it.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideStreamWriter(cipherWrapper, contentResolver));
  }
}
