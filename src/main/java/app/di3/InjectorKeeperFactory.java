package app.di3;

import app.di.ComponentHolder;
import app.injection.InjectorKeeper;

/**
 * Builds InjectorKeeper from a ComponentHolder through provideInjectorKeeper.
 */
public final class InjectorKeeperFactory implements javax.inject.Provider<InjectorKeeper> {
  private final AppModule component;

  private final javax.inject.Provider<ComponentHolder> themeProvider;

  public InjectorKeeperFactory(AppModule component, javax.inject.Provider<ComponentHolder> themeProvider) {
    this.component = component;
    this.themeProvider = themeProvider;
  }

  public static InjectorKeeperFactory create(AppModule component,
      javax.inject.Provider<ComponentHolder> themeProvider) {
    return new InjectorKeeperFactory(component,themeProvider);
  }

  public static InjectorKeeper provideTheme(AppModule component, ComponentHolder theme) {
    return dagger.internal.Preconditions.<InjectorKeeper>checkNotNullFromProvides(component.provideInjectorKeeper(theme));
  }

  @Override
  public InjectorKeeper get() {
    // ComponentHolder is fetched from themeProvider on each call, and no InjectorKeeper is kept here.
    return provideTheme(component, themeProvider.get());
  }
}
