/*
 * Supplies SyncRepository instances: get() resolves an AccountService and a
 * NetworkConnectionRepository on each call and hands them to the module's createPresenter through
 * the static provide, which refuses null. Nothing is cached.
 */
package provider;

import app.audio.io.NetworkConnectionRepository;
import app.auth.AccountService;
import app.data.SyncRepository;
import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Holds the module and two providers; no lookup happens before get().
 */
public final class SyncRepositoryFactory implements Provider<SyncRepository> {
  private final ProviderModule userModule;
  private final Provider<AccountService> accountServiceProvider;
  private final Provider<NetworkConnectionRepository> networkConnectionRepositoryProvider;

  public SyncRepositoryFactory(ProviderModule userModule, Provider<AccountService> accountServiceProvider, Provider<NetworkConnectionRepository> networkConnectionRepositoryProvider) {
    this.userModule = userModule;
    this.accountServiceProvider = accountServiceProvider;
    this.networkConnectionRepositoryProvider = networkConnectionRepositoryProvider;
  }

  public static SyncRepositoryFactory create(ProviderModule userModule, Provider<AccountService> accountServiceProvider, Provider<NetworkConnectionRepository> networkConnectionRepositoryProvider) {
    return new SyncRepositoryFactory(userModule, accountServiceProvider, networkConnectionRepositoryProvider);
  }


    /**
     * Delegates to ProviderModule.createPresenter; the result is null-checked before it is
     * returned.
     */
    public static SyncRepository provide(ProviderModule userModule, AccountService accountService, NetworkConnectionRepository networkConnectionRepository) {
        // A null from createPresenter fails here with a NullPointerException.
        return Preconditions.checkNotNull(userModule.createPresenter(accountService, networkConnectionRepository));
    }

  @Override
  public SyncRepository get() {
    // Account service first, then the network repository, both resolved anew per call.
    return provide(userModule, accountServiceProvider.get(), networkConnectionRepositoryProvider.get());
  }
}
