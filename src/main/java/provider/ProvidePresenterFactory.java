package provider;

import app.audio.io.NetworkConnectionRepository;
import app.auth.AccountService;
import app.data.SyncRepository;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class ProvidePresenterFactory implements Provider {

    /**
     * Delegates to ProviderModule.createPresenter; the result is null-checked before it is
     * returned.
     */
    public static SyncRepository provide(ProviderModule userModule, AccountService accountService, NetworkConnectionRepository networkConnectionRepository) {
        return Preconditions.checkNotNull(userModule.createPresenter(accountService, networkConnectionRepository));
    }
}
