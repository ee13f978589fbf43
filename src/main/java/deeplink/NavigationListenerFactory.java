/*
 * Supplies a NavigationListener to the injection graph. Each get() takes a Router from
 * routerProvider and passes it to the RouterModule, which builds the navigator around it. Nothing
 * is cached here, so any sharing comes from the providers.
 */
package deeplink;

import app.deeplink.NavigationListener;
import app.routing.Router;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NavigationListenerFactory implements Provider<NavigationListener> {
  private final RouterModule module;
  private final Provider<Router> routerProvider;

  public NavigationListenerFactory(RouterModule module, Provider<Router> routerProvider) {
    this.module = module;
    this.routerProvider = routerProvider;
  }

  public static NavigationListenerFactory create(RouterModule module, Provider<Router> routerProvider) {
    return new NavigationListenerFactory(module, routerProvider);
  }


    /**
     * The navigator made by the module goes through checkNotNullFromProvides before it is
     * returned.
     */
    public static NavigationListener provideNavigationListener(RouterModule module, Router router) {
        return Preconditions.checkNotNullFromProvides(module.newNavigator(router));
    }

  @Override
  public NavigationListener get() {
    // The router is resolved on every call, before the module is asked.
    return provideNavigationListener(module, routerProvider.get());
  }
}
