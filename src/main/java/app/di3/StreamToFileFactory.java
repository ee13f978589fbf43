/*
 * Wires a ThrowingFunction from InputStream to File for injection. get resolves a CipherWrapper
 * over InputStream and String, then the module's createEncryptedStreamOpener wraps it into the
 * function. The function is built anew on each call and is not itself run here.
 */
package app.di3;

import app.crypto.CipherWrapper;
import app.download.storage.ThrowingFunction;
import java.io.File;
import java.io.InputStream;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Produces an InputStream-to-File function, the type TrackDecoderFactory consumes. It is built by
 * createEncryptedStreamOpener from a CipherWrapper<InputStream, String>.
 */
public final class StreamToFileFactory implements Provider<ThrowingFunction<InputStream, File>> {
  private final EncryptionModule module;

  private final Provider<CipherWrapper<InputStream, String>> cipherWrapperProvider;

  public StreamToFileFactory(EncryptionModule module,
      Provider<CipherWrapper<InputStream, String>> cipherWrapperProvider) {
    this.module = module;
    this.cipherWrapperProvider = cipherWrapperProvider;
  }

  @Override
  public ThrowingFunction<InputStream, File> get() {
    // Only the CipherWrapper provider is asked here. Opening any stream happens later, when a
    // caller applies the returned function.
    return provideStreamToFile(module, cipherWrapperProvider.get());
  }

  public static StreamToFileFactory create(EncryptionModule module,
      Provider<CipherWrapper<InputStream, String>> cipherWrapperProvider) {
    return new StreamToFileFactory(module, cipherWrapperProvider);
  }

  public static ThrowingFunction<InputStream, File> provideStreamToFile(EncryptionModule instance,
      CipherWrapper<InputStream, String> streamStringCipherWrapper) {
    // A null function from createEncryptedStreamOpener becomes a NullPointerException through
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.createEncryptedStreamOpener(streamStringCipherWrapper));
  }
}
