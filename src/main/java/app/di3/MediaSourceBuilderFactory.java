/*
 * Wires a ProgressiveMediaSource.Factory for injection. It depends on a DefaultDataSource.Factory,
 * which it gets from another Provider rather than building itself. Each get call resolves that
 * provider and then calls the module, so the two factories are made in that order each time.
 */
package app.di3;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import com.google.android.exoplayer2.upstream.DefaultDataSource;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Resolves the DefaultDataSource.Factory provider first, then has the module build the
 * ProgressiveMediaSource.Factory from it, on every get call.
 */
public final class MediaSourceBuilderFactory implements Provider<ProgressiveMediaSource.Factory> {
  private final DataSourceModule module;

  private final Provider<DefaultDataSource.Factory> dataSourceFactoryProvider;

  public MediaSourceBuilderFactory(DataSourceModule module,
      Provider<DefaultDataSource.Factory> dataSourceFactoryProvider) {
    this.module = module;
    this.dataSourceFactoryProvider = dataSourceFactoryProvider;
  }

  @Override
  public ProgressiveMediaSource.Factory get() {
    // The data-source factory is resolved before createMediaSourceFactory runs, so an exception
    // from that provider leaves the module untouched.
    return provideMediaSourceBuilder(module, dataSourceFactoryProvider.get());
  }

  public static MediaSourceBuilderFactory create(DataSourceModule module,
      Provider<DefaultDataSource.Factory> dataSourceFactoryProvider) {
    return new MediaSourceBuilderFactory(module, dataSourceFactoryProvider);
  }

  public static ProgressiveMediaSource.Factory provideMediaSourceBuilder(DataSourceModule instance,
      DefaultDataSource.Factory dataSourceFactory) {
    // A null from createMediaSourceFactory becomes a NullPointerException through
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.createMediaSourceFactory(dataSourceFactory));
  }
}
