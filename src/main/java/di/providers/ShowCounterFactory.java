/*
 * Wraps AdModule.provideAdConfig as a Provider. That method builds a new ShowCounter on every
 * call, so each get() returns a distinct counter and nothing is shared through this factory.
 */
package di.providers;

import app.feed3.ShowCounter;

/**
 * Has no dependencies. Every get() calls provideAdConfig on the module again.
 */
public final class ShowCounterFactory implements javax.inject.Provider {
  private final AdModule module;

  public ShowCounterFactory(AdModule module) {
    this.module = module;
  }

  public static ShowCounterFactory create(AdModule module) {
    return new ShowCounterFactory(module);
  }

  public static ShowCounter proxyProvideAdConfig(AdModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdConfig());
  }

  @Override
  public ShowCounter get() {
    return proxyProvideAdConfig(module);
  }
}
