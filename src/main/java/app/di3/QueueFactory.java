package app.di3;

import app.filter.BillingRestrictionRules;
import app.filter.Scorer;
import app.filter.TrackEligibility;
import app.filter.TrackPredicate;
import app.filter.TrackScoreRule;
import app.filter.TrackScorer;
import com.app.Track;
import explicit.ExplicitContentRules;
import rk.b_2;
import xl.a_2;

/**
 * Assembles a TrackScoreRule from six inputs through HelperModule.createPlaybackGate. Each
 * dependency has its own type, so reordering these arguments fails to compile rather than silently
 * mixing them up.
 */
public final class QueueFactory implements a_2<TrackScoreRule> {
    private final HelperModule module;
    private final a_2<BillingRestrictionRules> billingProvider;
    private final a_2<Scorer<Track>> scorerProvider;
    private final a_2<ExplicitContentRules> explicitProvider;
    private final a_2<TrackPredicate> predicateProvider;
    private final a_2<TrackEligibility> eligibilityProvider;
    private final a_2<TrackScorer> trackScorerProvider;
    public QueueFactory(HelperModule module, a_2<BillingRestrictionRules> billingProvider, a_2<Scorer<Track>> scorerProvider, a_2<ExplicitContentRules> explicitProvider, a_2<TrackPredicate> predicateProvider, a_2<TrackEligibility> eligibilityProvider, a_2<TrackScorer> trackScorerProvider) {
        this.module = module;
        this.billingProvider = billingProvider;
        this.scorerProvider = scorerProvider;
        this.explicitProvider = explicitProvider;
        this.predicateProvider = predicateProvider;
        this.eligibilityProvider = eligibilityProvider;
        this.trackScorerProvider = trackScorerProvider;
    }
    public static QueueFactory create(HelperModule module, a_2<BillingRestrictionRules> billingProvider, a_2<Scorer<Track>> scorerProvider, a_2<ExplicitContentRules> explicitProvider, a_2<TrackPredicate> predicateProvider, a_2<TrackEligibility> eligibilityProvider, a_2<TrackScorer> trackScorerProvider) {
        return new QueueFactory(module, billingProvider, scorerProvider, explicitProvider, predicateProvider, eligibilityProvider, trackScorerProvider);
    }
    /**
     * Static form for callers already holding all six values.
     */
    public static TrackScoreRule provideTrackScoreRule(HelperModule module, BillingRestrictionRules billing, Scorer<Track> scorer, ExplicitContentRules explicit, TrackPredicate predicate, TrackEligibility eligibility, TrackScorer trackScorer) {
        return b_2.e(module.createPlaybackGate(billing, scorer, explicit, predicate, eligibility, trackScorer));
    }
    @Override
    public TrackScoreRule get() {
        return provideTrackScoreRule(module, billingProvider.get(), scorerProvider.get(), explicitProvider.get(), predicateProvider.get(), eligibilityProvider.get(), trackScorerProvider.get());
    }
}
