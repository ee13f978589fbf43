/*
 * Supplies TokenRepository by passing a TokenDataSource from an injected provider to
 * AppModule.createTokenRepository. The static provideTokenRepository rejects a null result with
 * NullPointerException.
 */
package app.di3;

import app.data.TokenRepository;
import dagger.internal.Preconditions;
import token.TokenDataSource;
import javax.inject.Provider;

/**
 * Supplies a TokenRepository built by AppModule.createTokenRepository from a TokenDataSource.
 */
public final class TokenRepositoryFactory implements Provider<TokenRepository> {
    private final AppModule module;
    /**
     * Queried once per get(), and neither the TokenDataSource nor the TokenRepository is cached in
     * this factory.
     */
    private final Provider<TokenDataSource> tokenDataSourceProvider;
    public TokenRepositoryFactory(AppModule module, Provider<TokenDataSource> tokenDataSourceProvider) {
        this.module = module;
        this.tokenDataSourceProvider = tokenDataSourceProvider;
    }
    public static TokenRepositoryFactory create(AppModule module, Provider<TokenDataSource> tokenDataSourceProvider) {
        return new TokenRepositoryFactory(module, tokenDataSourceProvider);
    }
    public static TokenRepository provideTokenRepository(AppModule module, TokenDataSource tokenDataSource) {
        return Preconditions.checkNotNullFromProvides(module.createTokenRepository(tokenDataSource));
    }
    @Override
    public TokenRepository get() {
        // The data source is fetched before the module method runs, so a failure in its provider
        // surfaces before createTokenRepository is called.
        return provideTokenRepository(module, tokenDataSourceProvider.get());
    }
}
