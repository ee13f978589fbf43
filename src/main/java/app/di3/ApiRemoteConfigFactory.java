package app.di3;

import app.config2.ApiRemoteConfig;
import app.time.TimeRepository;
import dagger.internal.Preconditions;
import token.TokenDataSource;
import javax.inject.Provider;

/**
 * ApiRemoteConfig is built by createTokenValidator from a TokenDataSource and a TimeRepository.
 * ExpiringConfigCacheFactory also takes a TimeRepository.
 */
public final class ApiRemoteConfigFactory implements Provider<ApiRemoteConfig> {
    private final AppModule module;
    private final Provider<TokenDataSource> clientProvider;
    private final Provider<TimeRepository> configProvider;
    public ApiRemoteConfigFactory(AppModule module, Provider<TokenDataSource> clientProvider, Provider<TimeRepository> configProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }
    public static ApiRemoteConfigFactory create(AppModule module, Provider<TokenDataSource> clientProvider, Provider<TimeRepository> configProvider) {
        return new ApiRemoteConfigFactory(module, clientProvider, configProvider);
    }
    public static ApiRemoteConfig provideAppRemoteConfig(AppModule module, TokenDataSource client, TimeRepository config) {
        return Preconditions.checkNotNullFromProvides(module.createTokenValidator(client, config));
    }
    @Override
    public ApiRemoteConfig get() {
        return provideAppRemoteConfig(module, clientProvider.get(), configProvider.get());
    }
}
