/*
 * Supplies EmailValidatorDatasource built from a PhoneApi and a TokenDataSource through
 * ExtensionModule.createEmailValidatorDatasource; get() fetches both values and delegates to the
 * static provideEmailValidatorDatasource. Because it is a raw Provider, callers typed as Provider
 * see get() return Object.
 */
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
    private final Provider<TokenDataSource> tokenDataSourceProvider;

    public EmailValidatorDatasourceFactory(ExtensionModule extensionModule, Provider<PhoneApi> serviceProvider, Provider<TokenDataSource> tokenDataSourceProvider) {
        this.module = extensionModule;
        this.serviceProvider = serviceProvider;
        this.tokenDataSourceProvider = tokenDataSourceProvider;
    }

    @Override // providers.Provider
    public EmailValidatorDatasource get() {
        // PhoneApi is fetched first, then the token source; each get() queries both providers
        // again and builds through the module anew.
        return provideEmailValidatorDatasource(this.module, this.serviceProvider.get(), this.tokenDataSourceProvider.get());
    }

    /**
     * Static form used by get(); the module result goes through Preconditions.checkNotNull.
     */
    public static EmailValidatorDatasource provideEmailValidatorDatasource(ExtensionModule extensionModule, PhoneApi service, TokenDataSource tokenDataSource) {
        // A null module result ends in a NullPointerException from Preconditions.checkNotNull.
        return Preconditions.checkNotNull(extensionModule.createEmailValidatorDatasource(service, tokenDataSource));
    }
}
