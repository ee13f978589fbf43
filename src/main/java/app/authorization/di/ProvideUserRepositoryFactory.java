package app.authorization.di;

import app.data.SyncRepository;
import playback.session.TokenProvider;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideUserRepositoryFactory implements Provider {
  /**
   * Delegates to AuthorizationModule, so changing the binding means editing the module, not this
   * class.
   */
  public static TokenProvider provideUserRepository(AuthorizationModule instance, SyncRepository service) {
    return Preconditions.checkNotNullFromProvides(instance.provideUserRepository(service));
  }
}
