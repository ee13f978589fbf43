/*
 * Supplies a TokenProvider to Dagger by passing a SyncRepository, taken from serviceProvider, to
 * AuthorizationModule.provideUserRepository. The static method lets a caller that already holds a
 * SyncRepository skip the provider.
 */
package app.authorization.di;

import app.data.SyncRepository;
import playback.session.TokenProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TokenProviderFactory implements Provider<TokenProvider> {
  private final AuthorizationModule instance;
  private final Provider<SyncRepository> serviceProvider;

  public TokenProviderFactory(AuthorizationModule instance, Provider<SyncRepository> serviceProvider) {
    this.instance = instance;
    this.serviceProvider = serviceProvider;
  }

  public static TokenProviderFactory create(AuthorizationModule instance, Provider<SyncRepository> serviceProvider) {
    return new TokenProviderFactory(instance, serviceProvider);
  }

  /**
   * Delegates to AuthorizationModule, so changing the binding means editing the module, not this
   * class.
   */
  public static TokenProvider provideTokenProvider(AuthorizationModule instance, SyncRepository service) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // dependents never receive a null TokenProvider.
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository(service));
  }

  @Override
  public TokenProvider get() {
    return provideTokenProvider(instance, serviceProvider.get());
  }
}
