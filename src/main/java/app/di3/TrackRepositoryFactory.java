package app.di3;

import app.config2.AppRemoteConfig;
import app.time.TimeRepository;
import rk.b_2;
import token.TokenDataSource;
import xl.a_2;

/**
 * AppRemoteConfig is built by createTokenValidator from a TokenDataSource and a TimeRepository.
 * ConfigFactory2 also takes a TimeRepository.
 */
public final class TrackRepositoryFactory implements a_2<AppRemoteConfig> {
    private final AppModule module;
    private final a_2<TokenDataSource> clientProvider;
    private final a_2<TimeRepository> configProvider;
    public TrackRepositoryFactory(AppModule module, a_2<TokenDataSource> clientProvider, a_2<TimeRepository> configProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
    }
    public static TrackRepositoryFactory create(AppModule module, a_2<TokenDataSource> clientProvider, a_2<TimeRepository> configProvider) {
        return new TrackRepositoryFactory(module, clientProvider, configProvider);
    }
    public static AppRemoteConfig provideAppRemoteConfig(AppModule module, TokenDataSource client, TimeRepository config) {
        return b_2.e(module.createTokenValidator(client, config));
    }
    @Override
    public AppRemoteConfig get() {
        return provideAppRemoteConfig(module, clientProvider.get(), configProvider.get());
    }
}
