package app.injection2;

import app.auth.EmailValidatorDatasource;
import app.network.PhoneApi;

import token.TokenDataSource;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a new EmailValidatorDatasource on each get() from freshly fetched PhoneApi and
 * TokenDataSource values.
 */
public final class EmailValidatorDatasourceFactory implements Provider {
    private final ExtensionModule module;
    private final Provider<PhoneApi> serviceProvider;
    private final Provider<TokenDataSource> authRepositoryProvider;

    public EmailValidatorDatasourceFactory(ExtensionModule extensionModule, Provider<PhoneApi> serviceProvider, Provider<TokenDataSource> authRepositoryProvider) {
        this.module = extensionModule;
        this.serviceProvider = serviceProvider;
        this.authRepositoryProvider = authRepositoryProvider;
    }

    @Override // providers.Provider
    public EmailValidatorDatasource get() {
        return provideClient(this.module, this.serviceProvider.get(), this.authRepositoryProvider.get());
    }

    /**
     * Static form used by get(); the module result goes through Preconditions.checkNotNull.
     */
    public static EmailValidatorDatasource provideClient(ExtensionModule extensionModule, PhoneApi service, TokenDataSource authRepository) {
        return Preconditions.checkNotNull(extensionModule.createClient(service, authRepository));
    }
}
