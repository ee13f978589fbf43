package service;

import navigation.Router;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class StoreFactory implements javax.inject.Provider<Router> {
  private final ServiceModule module;

  public StoreFactory(ServiceModule module) {
    this.module = module;
  }

  public static StoreFactory create(ServiceModule module) {
    return new StoreFactory(module);
  }

    public static Router provideStore(ServiceModule module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideStore());
    }

  @Override
  public Router get() {
    return provideStore(module);
  }
}
