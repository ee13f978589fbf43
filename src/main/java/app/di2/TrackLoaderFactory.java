/*
 * Dagger factory producing a TrackLoader of Track. get() resolves a MusicApi, a TokenDataSource
 * and a Context from their providers, in that order, and passes them with the module to the static
 * provideTrackLoader, which delegates to MediaProviderModule.provideTrackSource. create() only
 * wraps the constructor, and the static provide method can also be called directly with ready-made
 * dependencies.
 */
package app.di2;

import android.content.Context;

import app.network.MusicApi;
import app.tracks.TrackLoader;

import com.app.Track;

import token.TokenDataSource;
import javax.inject.Provider;

public final class TrackLoaderFactory implements Provider<TrackLoader<Track>> {
  private final MediaProviderModule mediaProviderModule;
  private final Provider<MusicApi> musicApiProvider;
  private final Provider<TokenDataSource> tokenDataSourceProvider;
  private final Provider<Context> contextProvider;

  public TrackLoaderFactory(MediaProviderModule module, Provider<MusicApi> musicApiProvider,
      Provider<TokenDataSource> tokenDataSourceProvider,
      Provider<Context> contextProvider) {
    this.mediaProviderModule = module;
    this.musicApiProvider = musicApiProvider;
    this.tokenDataSourceProvider = tokenDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  public TrackLoader<Track> get() {
    // The dependencies are fetched on each call, so every get() invokes the module method again.
    return provideTrackLoader(mediaProviderModule, musicApiProvider.get(), tokenDataSourceProvider.get(), contextProvider.get());
  }

  public static TrackLoaderFactory create(MediaProviderModule module,
      Provider<MusicApi> musicApiProvider,
      Provider<TokenDataSource> tokenDataSourceProvider, Provider<Context> contextProvider) {
    return new TrackLoaderFactory(module, musicApiProvider, tokenDataSourceProvider, contextProvider);
  }

  public static TrackLoader<Track> provideTrackLoader(MediaProviderModule instance,
      MusicApi musicApi, TokenDataSource tokenDataSource, Context context) {
    // A null loader from the module throws here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideTrackSource(musicApi, tokenDataSource, context));
  }
}
