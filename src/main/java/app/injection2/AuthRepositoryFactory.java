/*
 * Provider that builds an AuthRepository: get pulls a MusicApi and a TokenDataSource from their
 * providers on each call and passes them, with the RepositoryModule, to the static
 * provideAuthRepository, which delegates to createAuthRepository and rejects a null result.
 */
package app.injection2;

import app.network.MusicApi;

import app.auth.AuthRepository;

import token.TokenDataSource;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthRepositoryFactory implements Provider {
    private final Provider<MusicApi> musicApiProvider;
    private final Provider<TokenDataSource> tokenStoreProvider;

    private final RepositoryModule module;

    public AuthRepositoryFactory(RepositoryModule repositoryModule, Provider<MusicApi> musicApiProvider, Provider<TokenDataSource> tokenDataSourceProvider) {
        this.module = repositoryModule;
        this.musicApiProvider = musicApiProvider;
        this.tokenStoreProvider = tokenDataSourceProvider;
    }

    public static AuthRepository provideAuthRepository(RepositoryModule repositoryModule, MusicApi musicApi, TokenDataSource tokenStore) {
        // checkNotNull throws NullPointerException if the module returns null, so callers never
        // receive null.
        return Preconditions.checkNotNull(repositoryModule.createAuthRepository(musicApi, tokenStore));
    }

    @Override // providers.Provider
    public AuthRepository get() {
        // Both providers are asked again on every get, so any sharing of instances depends on
        // them.
        return provideAuthRepository(this.module, this.musicApiProvider.get(), this.tokenStoreProvider.get());
    }
}
