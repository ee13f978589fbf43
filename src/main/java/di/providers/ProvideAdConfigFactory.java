package di.providers;

import app.feed3.ShowCounter;

/**
 * Has no dependencies. Every get() calls provideAdConfig on the module again.
 */
public final class ProvideAdConfigFactory implements javax.inject.Provider {
  private final AdModule module;

  public ProvideAdConfigFactory(AdModule module) {
    this.module = module;
  }

  public static ProvideAdConfigFactory create(AdModule module) {
    return new ProvideAdConfigFactory(module);
  }

  public static ShowCounter proxyProvideAdConfig(AdModule instance) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideAdConfig());
  }

  @Override
  public ShowCounter get() {
    return proxyProvideAdConfig(module);
  }
}
