package provider;

import app.auth.AuthRepository;
import app.clock.Clock;
import javax.inject.Provider;
import app.network.MusicApi;
import dagger.internal.Preconditions;
import token.TokenDataSource;

public final class ProvideRepositoryFactory implements Provider {

    /**
     * Delegates to createRepository; the returned AuthRepository is null-checked before it reaches
     * the caller.
     */
    public static AuthRepository provide(ProviderModule userModule, TokenDataSource tokenDataSource, MusicApi musicApi, Clock clock) {
        return Preconditions.checkNotNull(userModule.createRepository(tokenDataSource, musicApi, clock));
    }
}
