package app.di3;

import app.filter.TrackScorer;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a TrackScorer from HelperModule.createRejectedByPossessorHelper with no inputs.
 * TrackScoreRuleFactory takes a TrackScorer as its last dependency.
 */
public final class TrackScorerFactory implements Provider<TrackScorer> {
    private final HelperModule module;
    public TrackScorerFactory(HelperModule module) {
        this.module = module;
    }
    public static TrackScorerFactory create(HelperModule module) {
        return new TrackScorerFactory(module);
    }
    public static TrackScorer provideTrackScorer(HelperModule module) {
        return Preconditions.checkNotNullFromProvides(module.createRejectedByPossessorHelper());
    }
    @Override
    public TrackScorer get() {
        return provideTrackScorer(module);
    }
}
