/*
 * Supplies RouteFactory instances: get() resolves a Router from its provider and passes it to the
 * module's provideService, and a null result is rejected.
 */
package service;

import app.music.source.RouteFactory;
import navigation.Router;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class RouteFactoryFactory implements javax.inject.Provider<RouteFactory> {
  private final ServiceModule module;
  private final javax.inject.Provider<Router> storeProvider;

  // Only the module and the Router provider are kept.
  public RouteFactoryFactory(ServiceModule module, javax.inject.Provider<Router> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  public static RouteFactoryFactory create(ServiceModule module, javax.inject.Provider<Router> storeProvider) {
    return new RouteFactoryFactory(module, storeProvider);
  }

    public static RouteFactory provideRouteFactory(ServiceModule module, Router store) {
        // checkNotNullFromProvides throws a NullPointerException if provideService returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideService(store));
    }

  @Override
  public RouteFactory get() {
    // The Router is fetched anew on every call.
    return provideRouteFactory(module, storeProvider.get());
  }
}
