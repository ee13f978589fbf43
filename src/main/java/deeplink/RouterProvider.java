/*
 * Provider of the Router, which the RouterModule builds from a route table. The static
 * provideRouter does the work both for direct calls and for get, and it rejects a null result from
 * the module.
 */
package deeplink;

import app.music.source.RouteFactory;
import app.routing.Router;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RouterProvider implements Provider<Router> {
  private final RouterModule module;
  private final Provider<RouteFactory> routeTableProvider;

  public RouterProvider(RouterModule module, Provider<RouteFactory> routeTableProvider) {
    this.module = module;
    this.routeTableProvider = routeTableProvider;
  }

  public static RouterProvider create(RouterModule module, Provider<RouteFactory> routeTableProvider) {
    return new RouterProvider(module, routeTableProvider);
  }


    public static Router provideRouter(RouterModule module, RouteFactory routeTable) {
        return Preconditions.checkNotNullFromProvides(module.newRouter(routeTable));
    }

  @Override
  public Router get() {
    // The route table is fetched anew from its provider on each get, so each call builds a new
    // Router.
    return provideRouter(module, routeTableProvider.get());
  }
}
