package app.di2;

import android.content.Context;

import app.network.MusicApi;
import app.tracks.TrackLoader;

import com.app.Track;

import token.TokenDataSource;
import xl.a_2;

public final class TrackListProvider implements a_2<TrackLoader<Track>> {
  private final MediaProviderModule mediaProviderModule;
  private final a_2<MusicApi> musicApiProvider;
  private final a_2<TokenDataSource> tokenDataSourceProvider;
  private final a_2<Context> contextProvider;

  public TrackListProvider(MediaProviderModule module, a_2<MusicApi> musicApiProvider,
      a_2<TokenDataSource> tokenDataSourceProvider,
      a_2<Context> contextProvider) {
    this.mediaProviderModule = module;
    this.musicApiProvider = musicApiProvider;
    this.tokenDataSourceProvider = tokenDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Resolves all three dependency providers on every call and builds through the module each time;
   * nothing is cached here.
   */
  public TrackLoader<Track> get() {
    return provideTrackCache(mediaProviderModule, musicApiProvider.get(), tokenDataSourceProvider.get(), contextProvider.get());
  }

  /**
   * A static factory that only stores the providers. No dependency is resolved until get is
   * called.
   */
  public static TrackListProvider create(MediaProviderModule module,
      a_2<MusicApi> musicApiProvider,
      a_2<TokenDataSource> tokenDataSourceProvider, a_2<Context> contextProvider) {
    return new TrackListProvider(module, musicApiProvider, tokenDataSourceProvider, contextProvider);
  }

  /**
   * Static so that callers holding the resolved instances can build a TrackLoader without a
   * provider. It builds through provideTrackSource.
   */
  public static TrackLoader<Track> provideTrackCache(MediaProviderModule instance,
      MusicApi musicApi, TokenDataSource tokenDataSource, Context context) {
    return rk.b_2.e(instance.provideTrackSource(musicApi, tokenDataSource, context));
  }
}
