package app.di3;

import app.playback2.MusicSource;
import app.playhistory.PlayHistoryRepository;
import app.ui.base.ImageCache;

public final class ImageCacheFactory implements xl.a_2<ImageCache> {
  public static ImageCache provideImageCache(ServicesModule component, MusicSource mediaState,
      PlayHistoryRepository playHistoryRepository) {
    return rk.b_2.<ImageCache>e(component.createPlayHistoryStore(mediaState, playHistoryRepository));
  }
}
