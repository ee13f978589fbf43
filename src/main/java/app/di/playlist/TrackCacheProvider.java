package app.di.playlist;

import app.cache.PermissionCheck;

import app.dorvelio.ResultSource;

import app.playlist.daily.DorveLioProvider;

/**
 * Builds the DorveLioProvider from the throttled source and the permission check.
 */
public final class TrackCacheProvider implements javax.inject.Provider {
  public static DorveLioProvider provideTrackCache(PlaylistModule instance,
      PermissionCheck permissionHelper, ResultSource throttledRepository) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDorveLioInteractor(permissionHelper, throttledRepository));
  }
}
