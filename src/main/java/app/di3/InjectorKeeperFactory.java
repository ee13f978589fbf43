/*
 * Produces an InjectorKeeper from a ComponentHolder via AppModule.provideInjectorKeeper. get()
 * fetches the holder, then delegates to the static provideInjectorKeeper, which makes the module
 * call and enforces a non-null result. The module and the holder provider are the only state.
 */
package app.di3;

import app.di.ComponentHolder;
import app.injection.InjectorKeeper;

/**
 * Builds InjectorKeeper from a ComponentHolder through provideInjectorKeeper.
 */
public final class InjectorKeeperFactory implements javax.inject.Provider<InjectorKeeper> {
  private final AppModule component;

  /**
   * Supplies the ComponentHolder passed to the module. It is asked once per get().
   */
  private final javax.inject.Provider<ComponentHolder> componentHolderProvider;

  public InjectorKeeperFactory(AppModule component, javax.inject.Provider<ComponentHolder> componentHolderProvider) {
    this.component = component;
    this.componentHolderProvider = componentHolderProvider;
  }

  public static InjectorKeeperFactory create(AppModule component,
      javax.inject.Provider<ComponentHolder> componentHolderProvider) {
    return new InjectorKeeperFactory(component,componentHolderProvider);
  }

  public static InjectorKeeper provideInjectorKeeper(AppModule component, ComponentHolder componentHolder) {
    // The module method shares this static method's name but is called on the AppModule instance.
    // A null keeper results in NullPointerException.
    return dagger.internal.Preconditions.<InjectorKeeper>checkNotNullFromProvides(component.provideInjectorKeeper(componentHolder));
  }

  @Override
  public InjectorKeeper get() {
    // ComponentHolder is fetched from componentHolderProvider on each call, and no InjectorKeeper is kept here.
    return provideInjectorKeeper(component, componentHolderProvider.get());
  }
}
