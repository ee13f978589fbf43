/*
 * Each get resolves a token source and a time source, then asks the AppModule for a new config. No
 * instance is held between calls, so repeated gets return whatever the module builds each time.
 */
package app.di3;

import app.config2.ApiRemoteConfig;
import app.time.TimeRepository;
import dagger.internal.Preconditions;
import token.TokenDataSource;
import javax.inject.Provider;

/**
 * ApiRemoteConfig is built by createApiRemoteConfig from a TokenDataSource and a TimeRepository.
 * ExpiringConfigCacheFactory also takes a TimeRepository.
 */
public final class ApiRemoteConfigFactory implements Provider<ApiRemoteConfig> {
    private final AppModule module;
    private final Provider<TokenDataSource> tokenDataSourceProvider;
    private final Provider<TimeRepository> timeRepositoryProvider;
    public ApiRemoteConfigFactory(AppModule module, Provider<TokenDataSource> tokenDataSourceProvider, Provider<TimeRepository> timeRepositoryProvider) {
        this.module = module;
        this.tokenDataSourceProvider = tokenDataSourceProvider;
        this.timeRepositoryProvider = timeRepositoryProvider;
    }
    public static ApiRemoteConfigFactory create(AppModule module, Provider<TokenDataSource> tokenDataSourceProvider, Provider<TimeRepository> timeRepositoryProvider) {
        return new ApiRemoteConfigFactory(module, tokenDataSourceProvider, timeRepositoryProvider);
    }
    /**
     * The name is provideAppRemoteConfig although it returns an ApiRemoteConfig. A null from the
     * module throws NullPointerException rather than being returned.
     */
    public static ApiRemoteConfig provideAppRemoteConfig(AppModule module, TokenDataSource tokenDataSource, TimeRepository timeRepository) {
        return Preconditions.checkNotNullFromProvides(module.createApiRemoteConfig(tokenDataSource, timeRepository));
    }
    @Override
    public ApiRemoteConfig get() {
        // The token source is resolved before the time source, so if the first provider throws,
        // the second is never called.
        return provideAppRemoteConfig(module, tokenDataSourceProvider.get(), timeRepositoryProvider.get());
    }
}
