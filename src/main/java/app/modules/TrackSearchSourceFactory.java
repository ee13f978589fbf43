package app.modules;

import app.filter.TrackScoreRule;
import app.db.tasks.TrackQuery;
import app.playlist.TrackSearchSource;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a new TrackSearchSource on each get(), fetching the query source and rule from their
 * providers each time.
 */
public final class TrackSearchSourceFactory implements Provider {
    private final ProviderModule module;
    private final Provider<TrackQuery> localContentSourceProvider;
    private final Provider<TrackScoreRule> ruleResolverProvider;

    public TrackSearchSourceFactory(ProviderModule providerModule, Provider<TrackQuery> localContentSourceProvider, Provider<TrackScoreRule> ruleResolverProvider) {
        this.module = providerModule;
        this.localContentSourceProvider = localContentSourceProvider;
        this.ruleResolverProvider = ruleResolverProvider;
    }

    @Override // providers.Provider
    public TrackSearchSource get() {
        return provideNavigator(this.module, this.localContentSourceProvider.get(), this.ruleResolverProvider.get());
    }

    /**
     * Static form used by get(); the module result goes through Preconditions.checkNotNull.
     */
    public static TrackSearchSource provideNavigator(ProviderModule providerModule, TrackQuery localContentSource, TrackScoreRule ruleResolver) {
        return Preconditions.checkNotNull(providerModule.createNavigator(localContentSource, ruleResolver));
    }
}
