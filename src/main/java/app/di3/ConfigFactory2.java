package app.di3;

import app.config2.ExpiringConfigCache;
import app.config2.RemoteConfigApplier;
import app.time.TimeRepository;
import rk.b_2;
import xl.a_2;

/**
 * The ExpiringConfigCache returned is whatever AppModule.createRetryPolicy builds from the config
 * applier and the clock.
 */
public final class ConfigFactory2 implements a_2<ExpiringConfigCache> {
    private final AppModule module;
    private final a_2<RemoteConfigApplier> configProvider;
    private final a_2<TimeRepository> clockProvider;
    public ConfigFactory2(AppModule module, a_2<RemoteConfigApplier> configProvider, a_2<TimeRepository> clockProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.clockProvider = clockProvider;
    }
    public static ConfigFactory2 create(AppModule module, a_2<RemoteConfigApplier> configProvider, a_2<TimeRepository> clockProvider) {
        return new ConfigFactory2(module, configProvider, clockProvider);
    }
    /**
     * Static entry that takes already-resolved values; get() only adds the provider lookups.
     */
    public static ExpiringConfigCache provideExpiringConfigCache(AppModule module, RemoteConfigApplier config, TimeRepository clock) {
        return b_2.e(module.createRetryPolicy(config, clock));
    }
    @Override
    public ExpiringConfigCache get() {
        return provideExpiringConfigCache(module, configProvider.get(), clockProvider.get());
    }
}
