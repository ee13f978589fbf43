/*
 * Supplies a DorveLioProvider from the PlaylistModule and builds a new one through
 * provideDorveLioInteractor on each get. The permission check and the throttled result source are
 * resolved from their providers at that moment. PlaylistPresenterFactory takes this type as its
 * track cache input.
 */
package app.di.playlist;

import app.cache.PermissionCheck;

import app.dorvelio.ResultSource;

import app.playlist.daily.DorveLioProvider;

/**
 * Builds the DorveLioProvider from the throttled source and the permission check.
 */
public final class DorveLioProviderFactory implements javax.inject.Provider<DorveLioProvider> {
  private final PlaylistModule instance;
  private final javax.inject.Provider<PermissionCheck> permissionHelperProvider;
  private final javax.inject.Provider<ResultSource> throttledRepositoryProvider;

  public DorveLioProviderFactory(PlaylistModule instance, javax.inject.Provider<PermissionCheck> permissionHelperProvider, javax.inject.Provider<ResultSource> throttledRepositoryProvider) {
    this.instance = instance;
    this.permissionHelperProvider = permissionHelperProvider;
    this.throttledRepositoryProvider = throttledRepositoryProvider;
  }

  public static DorveLioProviderFactory create(PlaylistModule instance, javax.inject.Provider<PermissionCheck> permissionHelperProvider, javax.inject.Provider<ResultSource> throttledRepositoryProvider) {
    return new DorveLioProviderFactory(instance, permissionHelperProvider, throttledRepositoryProvider);
  }

  public static DorveLioProvider provideDorveLioProvider(PlaylistModule instance,
      PermissionCheck permissionHelper, ResultSource throttledRepository) {
    // Arguments go in the order permission check, then result source. A null from the module is
    // turned into a NullPointerException rather than returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideDorveLioInteractor(permissionHelper, throttledRepository));
  }

  @Override
  public DorveLioProvider get() {
    // Both providers are resolved before the module is called, so if one throws, no provider is
    // built.
    return provideDorveLioProvider(instance, permissionHelperProvider.get(), throttledRepositoryProvider.get());
  }
}
