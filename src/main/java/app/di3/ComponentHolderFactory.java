/*
 * Supplies the ComponentHolder that the AppModule returns from getInjector. A null result throws
 * NullPointerException.
 */
package app.di3;

import app.di.ComponentHolder;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Has no provider. Each get call asks the module's getInjector for the ComponentHolder again.
 */
public final class ComponentHolderFactory implements Provider<ComponentHolder> {
  private final AppModule module;

  public ComponentHolderFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ComponentHolder get() {
    // No instance is kept here, so whether repeated gets return the same holder is up to the
    // module.
    return provideComponentHolder(module);
  }

  public static ComponentHolderFactory create(AppModule module) {
    return new ComponentHolderFactory(module);
  }

  public static ComponentHolder provideComponentHolder(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getInjector());
  }
}
