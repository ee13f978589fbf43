/*
 * Provider for a LyricsRepository: get pulls a ContentResolver, an AnalyticsLogger and a Context
 * from their providers, and ServiceModule.createLyricsRepository combines them into a fetcher, a
 * fallback store and the App's gateway.
 */
package app.modules;

import android.content.ContentResolver;
import android.content.Context;

import app.analytics.AnalyticsLogger;
import app.lyrics3.LyricsRepository;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LyricsRepositoryFactory implements Provider {
    private final Provider<AnalyticsLogger> analyticsLoggerProvider;
    private final Provider<ContentResolver> contentResolverProvider;
    private final Provider<Context> contextProvider;
    private final ServiceModule module;

    /**
     * Takes the same arguments, in the same order, as the constructor and just calls it; the
     * providers are stored and not queried until get.
     */
    public static LyricsRepositoryFactory create(ServiceModule serviceModule, Provider<ContentResolver> contentResolverProvider, Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<Context> contextProvider) {
        return new LyricsRepositoryFactory(serviceModule, contentResolverProvider, analyticsLoggerProvider, contextProvider);
    }

    public static LyricsRepository provideLyricsRepository(ServiceModule serviceModule, ContentResolver contentResolver, AnalyticsLogger analyticsLogger, Context context) {
        // checkNotNull rejects a null repository with NullPointerException.
        return Preconditions.checkNotNull(serviceModule.createLyricsRepository(contentResolver, analyticsLogger, context));
    }

    public LyricsRepositoryFactory(ServiceModule serviceModule, Provider<ContentResolver> contentResolverProvider, Provider<AnalyticsLogger> analyticsLoggerProvider, Provider<Context> contextProvider) {
        this.module = serviceModule;
        this.contentResolverProvider = contentResolverProvider;
        this.analyticsLoggerProvider = analyticsLoggerProvider;
        this.contextProvider = contextProvider;
    }

    @Override // providers.Provider
    public LyricsRepository get() {
        // The supplied Context must lead to the App, because createLyricsRepository reads the
        // token string and the gateway from it.
        return provideLyricsRepository(this.module, this.contentResolverProvider.get(), this.analyticsLoggerProvider.get(), this.contextProvider.get());
    }
}
