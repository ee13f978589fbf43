/*
 * Supplies a ResultSource built by PlaylistModule.provideCachedRepository from a MusicApi, a
 * TokenDataSource and a Context. The static create wraps the module and the three dependency
 * providers. Each get call pulls a value from every provider, in that order, and passes them to
 * the static provideCachedRepository, which can also be called directly with ready values.
 */
package app.di.playlist;

import android.content.Context;

import app.dorvelio.ResultSource;

import app.network.MusicApi;

import token.TokenDataSource;

public final class CachedRepositoryProvider implements javax.inject.Provider<ResultSource> {
  private final PlaylistModule instance;
  private final javax.inject.Provider<MusicApi> musicApiProvider;
  private final javax.inject.Provider<TokenDataSource> dataSourceProvider;
  private final javax.inject.Provider<Context> contextProvider;

  public CachedRepositoryProvider(PlaylistModule instance, javax.inject.Provider<MusicApi> musicApiProvider, javax.inject.Provider<TokenDataSource> dataSourceProvider, javax.inject.Provider<Context> contextProvider) {
    this.instance = instance;
    this.musicApiProvider = musicApiProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.contextProvider = contextProvider;
  }

  public static CachedRepositoryProvider create(PlaylistModule instance, javax.inject.Provider<MusicApi> musicApiProvider, javax.inject.Provider<TokenDataSource> dataSourceProvider, javax.inject.Provider<Context> contextProvider) {
    return new CachedRepositoryProvider(instance, musicApiProvider, dataSourceProvider, contextProvider);
  }

  public static ResultSource provideCachedRepository(PlaylistModule instance, MusicApi musicApi,
      TokenDataSource dataSource, Context context) {
    // checkNotNullFromProvides turns a null result from the module method into an exception, so
    // callers never receive null from here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCachedRepository(musicApi, dataSource, context));
  }

  @Override
  public ResultSource get() {
    return provideCachedRepository(instance, musicApiProvider.get(), dataSourceProvider.get(), contextProvider.get());
  }
}
