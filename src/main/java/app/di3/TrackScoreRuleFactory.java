/*
 * Builds a TrackScoreRule by collecting six collaborators from their providers and handing them to
 * HelperModule.createPlaybackGate. get() resolves every provider in parameter order, billing first
 * and trackScorer last, then calls the static provideTrackScoreRule, which applies the null check.
 * Nothing is cached, so each get() triggers six provider lookups plus one module call.
 */
package app.di3;

import app.filter.BillingRestrictionRules;
import app.filter.Scorer;
import app.filter.TrackEligibility;
import app.filter.TrackPredicate;
import app.filter.TrackScoreRule;
import app.filter.TrackScorer;
import com.app.Track;
import app.content.ExplicitContentRules;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Assembles a TrackScoreRule from six inputs through HelperModule.createPlaybackGate. Each
 * dependency has its own type, so reordering these arguments fails to compile rather than silently
 * mixing them up.
 */
public final class TrackScoreRuleFactory implements Provider<TrackScoreRule> {
    private final HelperModule module;
    private final Provider<BillingRestrictionRules> billingProvider;
    /**
     * Supplies the Scorer<Track>, which is a different type from the TrackScorer held by
     * trackScorerProvider, so keep the two apart when rewiring.
     */
    private final Provider<Scorer<Track>> scorerProvider;
    private final Provider<ExplicitContentRules> explicitProvider;
    private final Provider<TrackPredicate> predicateProvider;
    private final Provider<TrackEligibility> eligibilityProvider;
    /**
     * Resolved last in get() and passed as the final argument to createPlaybackGate.
     */
    private final Provider<TrackScorer> trackScorerProvider;
    public TrackScoreRuleFactory(HelperModule module, Provider<BillingRestrictionRules> billingProvider, Provider<Scorer<Track>> scorerProvider, Provider<ExplicitContentRules> explicitProvider, Provider<TrackPredicate> predicateProvider, Provider<TrackEligibility> eligibilityProvider, Provider<TrackScorer> trackScorerProvider) {
        this.module = module;
        this.billingProvider = billingProvider;
        this.scorerProvider = scorerProvider;
        this.explicitProvider = explicitProvider;
        this.predicateProvider = predicateProvider;
        this.eligibilityProvider = eligibilityProvider;
        this.trackScorerProvider = trackScorerProvider;
    }
    public static TrackScoreRuleFactory create(HelperModule module, Provider<BillingRestrictionRules> billingProvider, Provider<Scorer<Track>> scorerProvider, Provider<ExplicitContentRules> explicitProvider, Provider<TrackPredicate> predicateProvider, Provider<TrackEligibility> eligibilityProvider, Provider<TrackScorer> trackScorerProvider) {
        return new TrackScoreRuleFactory(module, billingProvider, scorerProvider, explicitProvider, predicateProvider, eligibilityProvider, trackScorerProvider);
    }
    /**
     * Static form for callers already holding all six values.
     */
    public static TrackScoreRule provideTrackScoreRule(HelperModule module, BillingRestrictionRules billing, Scorer<Track> scorer, ExplicitContentRules explicit, TrackPredicate predicate, TrackEligibility eligibility, TrackScorer trackScorer) {
        // The argument order here must match the parameter list of createPlaybackGate. A null
        // result from the module throws NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.createPlaybackGate(billing, scorer, explicit, predicate, eligibility, trackScorer));
    }
    @Override
    public TrackScoreRule get() {
        // Java evaluates these arguments left to right, so the providers run in the listed order.
        // If one throws, the later providers are not queried and the module method is not called.
        return provideTrackScoreRule(module, billingProvider.get(), scorerProvider.get(), explicitProvider.get(), predicateProvider.get(), eligibilityProvider.get(), trackScorerProvider.get());
    }
}
