package provider;

import app.auth.AccountService;
import app.auth.AuthRepository;
import app.data.SyncScheduler;
import javax.inject.Provider;
import app.personinfo.PersonInfoStore;
import dagger.internal.Preconditions;
import token.TokenDataSource;

public final class ProvideControllerFactory implements Provider {

    /**
     * Delegates to createController, passing the four dependencies in the order the module method
     * declares, then null-checks the result.
     */
    public static AccountService provide(ProviderModule userModule, AuthRepository authRepository, TokenDataSource tokenDataSource, PersonInfoStore personInfoStore, SyncScheduler syncScheduler) {
        return Preconditions.checkNotNull(userModule.createController(authRepository, tokenDataSource, personInfoStore, syncScheduler));
    }
}
