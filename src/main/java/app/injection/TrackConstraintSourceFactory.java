/*
 * Supplies TrackConstraintSource from four dependencies: get() fetches MusicApi, TokenDataSource,
 * Resources and Context from their providers, in that order, and passes them with the module to
 * the static create, which builds the source through provideTrackConstraintSource. No result is
 * stored, so each get() asks the module again.
 */
package app.injection;

import android.content.Context;
import android.content.res.Resources;

import app.network.MusicApi;
import app.track.loader.TrackConstraintSource;
import token.TokenDataSource;

public final class TrackConstraintSourceFactory implements javax.inject.Provider<TrackConstraintSource> {
  private final TrackModule module;
  private final javax.inject.Provider<MusicApi> musicApiProvider;
  private final javax.inject.Provider<TokenDataSource> tokenDataSourceProvider;
  private final javax.inject.Provider<Resources> resourcesProvider;
  private final javax.inject.Provider<Context> contextProvider;

  public TrackConstraintSourceFactory(TrackModule module, javax.inject.Provider<MusicApi> musicApiProvider, javax.inject.Provider<TokenDataSource> tokenDataSourceProvider, javax.inject.Provider<Resources> resourcesProvider, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.musicApiProvider = musicApiProvider;
    this.tokenDataSourceProvider = tokenDataSourceProvider;
    this.resourcesProvider = resourcesProvider;
    this.contextProvider = contextProvider;
  }

    /**
     * Delegates to TrackModule.provideTrackConstraintSource, so the loader always receives the module's
     * Bundle. The result goes through Preconditions.checkNotNullFromProvides.
     */
    public static TrackConstraintSource create(TrackModule module, MusicApi musicApi, TokenDataSource tokenDataSource, Resources resources, Context context) {
        // checkNotNullFromProvides throws NullPointerException if provideTrackConstraintSource
        // returns null; because create is also callable directly, the check guards both that path
        // and get().
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideTrackConstraintSource(musicApi, tokenDataSource, resources, context));
    }

  @Override
  public TrackConstraintSource get() {
    // All four providers are called on each get(), so every built source costs four lookups.
    return create(module, musicApiProvider.get(), tokenDataSourceProvider.get(), resourcesProvider.get(), contextProvider.get());
  }
}
