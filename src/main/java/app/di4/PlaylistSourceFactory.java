/*
 * Supplies PlaylistSource for Dagger: get() pulls an application Context from its provider and
 * hands it, with the module, to the static providePlaylistSource, which asks the module's
 * provideResolver for the source.
 */
package app.di4;

import android.content.Context;

import app.playlist2.PlaylistSource;

/**
 * Static entry to the module's local playlist source.
 */
public final class PlaylistSourceFactory implements javax.inject.Provider<PlaylistSource> {
  private final ProvidersModule instance;
  private final javax.inject.Provider<Context> applicationContextProvider;

  public PlaylistSourceFactory(ProvidersModule instance, javax.inject.Provider<Context> applicationContextProvider) {
    this.instance = instance;
    this.applicationContextProvider = applicationContextProvider;
  }

  public static PlaylistSourceFactory create(ProvidersModule instance, javax.inject.Provider<Context> applicationContextProvider) {
    return new PlaylistSourceFactory(instance, applicationContextProvider);
  }

  /**
   * Dagger's checkNotNullFromProvides throws NullPointerException if provideResolver returns null,
   * so callers never receive a null source.
   */
  public static PlaylistSource providePlaylistSource(ProvidersModule instance, Context applicationContext) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideResolver(applicationContext));
  }

  @Override
  public PlaylistSource get() {
    return providePlaylistSource(instance, applicationContextProvider.get());
  }
}
