package app.di3;

import app.audio.io.MediaSourceBuilder;

import com.google.android.exoplayer2.upstream.DefaultDataSource;

import rk.b_2;
import xl.a_2;

/**
 * Resolves the DefaultDataSource.Factory provider first, then has the module build the
 * MediaSourceBuilder from it, on every get call.
 */
public final class MediaSourceBuilderFactory implements a_2<MediaSourceBuilder> {
  private final DataSourceModule module;

  private final a_2<DefaultDataSource.Factory> dataSourceFactoryProvider;

  public MediaSourceBuilderFactory(DataSourceModule module,
      a_2<DefaultDataSource.Factory> dataSourceFactoryProvider) {
    this.module = module;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
  }

  @Override
  public MediaSourceBuilder get() {
    return provideMediaSourceBuilder(module, dataSourceFactoryProvider.get());
  }

  public static MediaSourceBuilderFactory create(DataSourceModule module,
      a_2<DefaultDataSource.Factory> dataSourceFactoryProvider) {
    return new MediaSourceBuilderFactory(module, dataSourceFactoryProvider);
  }

  /**
   * Static entry for callers that already hold a data source factory.
   */
  public static MediaSourceBuilder provideMediaSourceBuilder(DataSourceModule instance,
      DefaultDataSource.Factory dataSourceFactory) {
    return b_2.e(instance.createMediaSourceFactory(dataSourceFactory));
  }
}
