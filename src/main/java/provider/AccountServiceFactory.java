/*
 * Supplies AccountService instances: get() pulls an AuthRepository, a TokenDataSource, a
 * PersonInfoStore and a SyncScheduler from their providers on each call and hands them, with the
 * module, to the static provide. That method calls the module's createController. Nothing is
 * cached here, so every get() asks the module again.
 */
package provider;

import app.auth.AccountService;
import app.auth.AuthRepository;
import app.data.SyncScheduler;
import javax.inject.Provider;
import app.personinfo.PersonInfoStore;
import dagger.internal.Preconditions;
import token.TokenDataSource;

/**
 * Holds only the module and the four upstream providers; no dependency is resolved until get()
 * runs.
 */
public final class AccountServiceFactory implements Provider<AccountService> {
  private final ProviderModule userModule;
  private final Provider<AuthRepository> authRepositoryProvider;
  private final Provider<TokenDataSource> tokenDataSourceProvider;
  private final Provider<PersonInfoStore> personInfoStoreProvider;
  private final Provider<SyncScheduler> syncSchedulerProvider;

  public AccountServiceFactory(ProviderModule userModule, Provider<AuthRepository> authRepositoryProvider, Provider<TokenDataSource> tokenDataSourceProvider, Provider<PersonInfoStore> personInfoStoreProvider, Provider<SyncScheduler> syncSchedulerProvider) {
    this.userModule = userModule;
    this.authRepositoryProvider = authRepositoryProvider;
    this.tokenDataSourceProvider = tokenDataSourceProvider;
    this.personInfoStoreProvider = personInfoStoreProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
  }

  /**
   * Same as the constructor; it resolves nothing yet.
   */
  public static AccountServiceFactory create(ProviderModule userModule, Provider<AuthRepository> authRepositoryProvider, Provider<TokenDataSource> tokenDataSourceProvider, Provider<PersonInfoStore> personInfoStoreProvider, Provider<SyncScheduler> syncSchedulerProvider) {
    return new AccountServiceFactory(userModule, authRepositoryProvider, tokenDataSourceProvider, personInfoStoreProvider, syncSchedulerProvider);
  }


    /**
     * Delegates to createController, passing the four dependencies in the order the module method
     * declares, then null-checks the result.
     */
    public static AccountService provide(ProviderModule userModule, AuthRepository authRepository, TokenDataSource tokenDataSource, PersonInfoStore personInfoStore, SyncScheduler syncScheduler) {
        // A null from createController fails here with a NullPointerException instead of reaching
        // whoever injected the service.
        return Preconditions.checkNotNull(userModule.createController(authRepository, tokenDataSource, personInfoStore, syncScheduler));
    }

  @Override
  public AccountService get() {
    // Each provider's get() runs on every call, left to right in argument order; if one throws,
    // createController is never reached.
    return provide(userModule, authRepositoryProvider.get(), tokenDataSourceProvider.get(), personInfoStoreProvider.get(), syncSchedulerProvider.get());
  }
}
