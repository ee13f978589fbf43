package app.di3;

import app.data.TokenRepository;
import dagger.internal.Preconditions;
import token.TokenDataSource;
import javax.inject.Provider;

/**
 * Supplies a TokenRepository built by AppModule.createTokenKeeper from a TokenDataSource.
 */
public final class TokenRepositoryFactory implements Provider<TokenRepository> {
    private final AppModule module;
    private final Provider<TokenDataSource> sinkProvider;
    public TokenRepositoryFactory(AppModule module, Provider<TokenDataSource> sinkProvider) {
        this.module = module;
        this.sinkProvider = sinkProvider;
    }
    public static TokenRepositoryFactory create(AppModule module, Provider<TokenDataSource> sinkProvider) {
        return new TokenRepositoryFactory(module, sinkProvider);
    }
    public static TokenRepository provideTokenRepository(AppModule module, TokenDataSource sink) {
        return Preconditions.checkNotNullFromProvides(module.createTokenKeeper(sink));
    }
    @Override
    public TokenRepository get() {
        return provideTokenRepository(module, sinkProvider.get());
    }
}
