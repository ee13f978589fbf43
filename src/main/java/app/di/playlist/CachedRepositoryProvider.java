package app.di.playlist;

import android.content.Context;

import app.dorvelio.ResultSource;

import app.network.MusicApi;

import token.TokenDataSource;

/**
 * Builds a ResultSource from the API, the token data source and a Context.
 */
public final class CachedRepositoryProvider implements javax.inject.Provider {
  public static ResultSource provideCachedRepository(PlaylistModule instance, MusicApi musicApi,
      TokenDataSource dataSource, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideCachedRepository(musicApi, dataSource, context));
  }
}
