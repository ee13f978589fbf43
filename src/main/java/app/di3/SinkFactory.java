package app.di3;

import app.audio.io.TrackDecoder;
import app.download.storage.ThrowingFunction;
import java.io.File;
import java.io.InputStream;
import rk.b_2;
import xl.a_2;

/**
 * Builds a TrackDecoder through createEncryptedFileStore from an InputStream-to-File function, the
 * type StreamToFileFactory produces.
 */
public final class SinkFactory implements a_2<TrackDecoder> {
  private final EncryptionModule module;

  private final a_2<ThrowingFunction<InputStream, File>> fileProvider;

  public SinkFactory(EncryptionModule module,
      a_2<ThrowingFunction<InputStream, File>> fileProvider) {
    this.module = module;
    this.fileProvider = fileProvider;
  }

  @Override
  public TrackDecoder get() {
    // The function is taken from its provider each time get is called.
    return provideSink(module, fileProvider.get());
  }

  public static SinkFactory create(EncryptionModule module,
      a_2<ThrowingFunction<InputStream, File>> fileProvider) {
    return new SinkFactory(module, fileProvider);
  }

  public static TrackDecoder provideSink(EncryptionModule instance,
      ThrowingFunction<InputStream, File> fileThrowingFunction) {
    return b_2.e(instance.createEncryptedFileStore(fileThrowingFunction));
  }
}
