package app.di3;

import app.playback2.MusicSource;
import app.playhistory.PlayHistoryRepository;
import app.ui.base.ImageCache;

public final class ImageCacheFactory implements javax.inject.Provider<ImageCache> {
  public static ImageCache provideImageCache(ServicesModule component, MusicSource mediaState,
      PlayHistoryRepository playHistoryRepository) {
    return dagger.internal.Preconditions.<ImageCache>checkNotNullFromProvides(component.createPlayHistoryStore(mediaState, playHistoryRepository));
  }
}
