package provider;

import app.auth.AuthUseCase;
import javax.inject.Provider;
import app.network.PhoneApi;
import dagger.internal.Preconditions;
import token.TokenDataSource;

public final class ProvideBindingFactory implements Provider {

    /**
     * Delegates to AdapterModule.createBinding and null-checks the AuthUseCase it returns.
     */
    public static AuthUseCase provide(AdapterModule adapterModule, PhoneApi phoneApi, TokenDataSource tokenDataSource) {
        return Preconditions.checkNotNull(adapterModule.createBinding(phoneApi, tokenDataSource));
    }
}
