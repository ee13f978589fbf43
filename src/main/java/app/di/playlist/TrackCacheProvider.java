package app.di.playlist;

import app.cache.PermissionCheck;

import app.dorvelio.ResultSource;

import app.playlist.daily.DorveLioProvider;

/**
 * Builds the DorveLioProvider from the throttled source and the permission check.
 */
public final class TrackCacheProvider implements xl.a_2 {
  public static DorveLioProvider provideTrackCache(PlaylistModule instance,
      PermissionCheck permissionHelper, ResultSource throttledRepository) {
    return rk.b_2.e(instance.provideDorveLioInteractor(permissionHelper, throttledRepository));
  }
}
