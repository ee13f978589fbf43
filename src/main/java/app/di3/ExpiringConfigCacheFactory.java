/*
 * Assembles an ExpiringConfigCache from two resolved dependencies, a RemoteConfigApplier and a
 * TimeRepository. get() fetches both from their providers and routes them through
 * provideExpiringConfigCache, which calls AppModule.createExpiringConfigCache and rejects null.
 * Nothing built here is stored on the factory.
 */
package app.di3;

import app.config2.ExpiringConfigCache;
import app.config2.RemoteConfigApplier;
import app.time.TimeRepository;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The ExpiringConfigCache returned is whatever AppModule.createExpiringConfigCache builds from the config
 * applier and the clock.
 */
public final class ExpiringConfigCacheFactory implements Provider<ExpiringConfigCache> {
    private final AppModule module;
    private final Provider<RemoteConfigApplier> remoteConfigApplierProvider;
    /**
     * Named clockProvider but typed as a TimeRepository provider; its value becomes the second
     * argument to createExpiringConfigCache.
     */
    private final Provider<TimeRepository> clockProvider;
    public ExpiringConfigCacheFactory(AppModule module, Provider<RemoteConfigApplier> remoteConfigApplierProvider, Provider<TimeRepository> clockProvider) {
        this.module = module;
        this.remoteConfigApplierProvider = remoteConfigApplierProvider;
        this.clockProvider = clockProvider;
    }
    public static ExpiringConfigCacheFactory create(AppModule module, Provider<RemoteConfigApplier> remoteConfigApplierProvider, Provider<TimeRepository> clockProvider) {
        return new ExpiringConfigCacheFactory(module, remoteConfigApplierProvider, clockProvider);
    }
    /**
     * Static entry that takes already-resolved values; get() only adds the provider lookups.
     */
    public static ExpiringConfigCache provideExpiringConfigCache(AppModule module, RemoteConfigApplier remoteConfigApplier, TimeRepository clock) {
        // The module receives the applier first and the clock second. A null cache from the module
        // is reported as a NullPointerException here.
        return Preconditions.checkNotNullFromProvides(module.createExpiringConfigCache(remoteConfigApplier, clock));
    }
    @Override
    public ExpiringConfigCache get() {
        // Java evaluates arguments left to right, so the applier provider is asked before the
        // clock provider. If the first throws, the clock is never resolved.
        return provideExpiringConfigCache(module, remoteConfigApplierProvider.get(), clockProvider.get());
    }
}
