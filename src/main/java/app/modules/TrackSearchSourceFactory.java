/*
 * Provider for a TrackSearchSource: get obtains a TrackQuery and a TrackScoreRule and, through
 * provideTrackSearchSource, has ProviderModule.createTrackSearchSource combine them into a
 * TrackSearchRepository.
 */
package app.modules;

import app.filter.TrackScoreRule;
import app.db.tasks.TrackQuery;
import app.playlist.TrackSearchSource;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackSearchSourceFactory implements Provider {
    private final ProviderModule module;
    /**
     * Supplies the TrackQuery that createTrackSearchSource consumes, the same type
     * TrackQueryFactory produces.
     */
    private final Provider<TrackQuery> trackQueryProvider;
    private final Provider<TrackScoreRule> ruleResolverProvider;

    public TrackSearchSourceFactory(ProviderModule providerModule, Provider<TrackQuery> trackQueryProvider, Provider<TrackScoreRule> ruleResolverProvider) {
        this.module = providerModule;
        this.trackQueryProvider = trackQueryProvider;
        this.ruleResolverProvider = ruleResolverProvider;
    }

    @Override // providers.Provider
    public TrackSearchSource get() {
        return provideTrackSearchSource(this.module, this.trackQueryProvider.get(), this.ruleResolverProvider.get());
    }

    public static TrackSearchSource provideTrackSearchSource(ProviderModule providerModule, TrackQuery trackQuery, TrackScoreRule ruleResolver) {
        // A null from the module raises NullPointerException.
        return Preconditions.checkNotNull(providerModule.createTrackSearchSource(trackQuery, ruleResolver));
    }
}
