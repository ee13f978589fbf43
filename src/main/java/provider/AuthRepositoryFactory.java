/*
 * Supplies AuthRepository instances: get() fetches a TokenDataSource, a MusicApi and a Clock from
 * their providers on every call and passes them to the static provide. That method calls the
 * module's createRepository and rejects a null result. No instance is kept in the factory.
 */
package provider;

import app.auth.AuthRepository;
import app.clock.Clock;
import javax.inject.Provider;
import app.network.MusicApi;
import dagger.internal.Preconditions;
import token.TokenDataSource;

/**
 * Keeps the module and three providers; all lookups wait until get().
 */
public final class AuthRepositoryFactory implements Provider<AuthRepository> {
  private final ProviderModule userModule;
  private final Provider<TokenDataSource> tokenDataSourceProvider;
  private final Provider<MusicApi> musicApiProvider;
  private final Provider<Clock> clockProvider;

  public AuthRepositoryFactory(ProviderModule userModule, Provider<TokenDataSource> tokenDataSourceProvider, Provider<MusicApi> musicApiProvider, Provider<Clock> clockProvider) {
    this.userModule = userModule;
    this.tokenDataSourceProvider = tokenDataSourceProvider;
    this.musicApiProvider = musicApiProvider;
    this.clockProvider = clockProvider;
  }

  public static AuthRepositoryFactory create(ProviderModule userModule, Provider<TokenDataSource> tokenDataSourceProvider, Provider<MusicApi> musicApiProvider, Provider<Clock> clockProvider) {
    return new AuthRepositoryFactory(userModule, tokenDataSourceProvider, musicApiProvider, clockProvider);
  }


    /**
     * Delegates to createRepository; the returned AuthRepository is null-checked before it reaches
     * the caller.
     */
    public static AuthRepository provide(ProviderModule userModule, TokenDataSource tokenDataSource, MusicApi musicApi, Clock clock) {
        // If createRepository returns null, checkNotNull throws a NullPointerException here.
        return Preconditions.checkNotNull(userModule.createRepository(tokenDataSource, musicApi, clock));
    }

  @Override
  public AuthRepository get() {
    // The token source, API and clock are resolved fresh in this order each time, so their own
    // scoping decides whether they are shared.
    return provide(userModule, tokenDataSourceProvider.get(), musicApiProvider.get(), clockProvider.get());
  }
}
