/*
 * Wires a TrackDecoder for injection. get resolves the InputStream-to-File function from its
 * provider, then EncryptionModule.createTrackDecoder builds the decoder around it. Both are
 * fetched again on every call.
 */
package app.di3;

import app.audio.io.TrackDecoder;
import app.download.storage.ThrowingFunction;
import java.io.File;
import java.io.InputStream;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a TrackDecoder through createTrackDecoder from an InputStream-to-File function, the
 * type StreamToFileFactory produces.
 */
public final class TrackDecoderFactory implements Provider<TrackDecoder> {
  private final EncryptionModule module;

  private final Provider<ThrowingFunction<InputStream, File>> fileProvider;

  public TrackDecoderFactory(EncryptionModule module,
      Provider<ThrowingFunction<InputStream, File>> fileProvider) {
    this.module = module;
    this.fileProvider = fileProvider;
  }

  @Override
  public TrackDecoder get() {
    // The function is fetched before createTrackDecoder runs, so an exception from the provider
    // stops the decoder from being built.
    return provideTrackDecoder(module, fileProvider.get());
  }

  public static TrackDecoderFactory create(EncryptionModule module,
      Provider<ThrowingFunction<InputStream, File>> fileProvider) {
    return new TrackDecoderFactory(module, fileProvider);
  }

  public static TrackDecoder provideTrackDecoder(EncryptionModule instance,
      ThrowingFunction<InputStream, File> fileThrowingFunction) {
    // Throws NullPointerException through checkNotNullFromProvides if the module returns a null
    // decoder.
    return Preconditions.checkNotNullFromProvides(instance.createTrackDecoder(fileThrowingFunction));
  }
}
