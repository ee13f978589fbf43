/*
 * Supplies Router instances by calling the module's provideStore on each get(), rejecting null.
 */
package service;

import navigation.Router;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class RouterFactory implements javax.inject.Provider<Router> {
  private final ServiceModule module;

  public RouterFactory(ServiceModule module) {
    this.module = module;
  }

  public static RouterFactory create(ServiceModule module) {
    return new RouterFactory(module);
  }

    public static Router provideRouter(ServiceModule module) {
        // A null Router from provideStore throws a NullPointerException here.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideStore());
    }

  @Override
  public Router get() {
    return provideRouter(module);
  }
}
