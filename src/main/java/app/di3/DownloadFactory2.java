package app.di3;

import app.filter.TrackScorer;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a TrackScorer from HelperModule.createRejectedByPossessorHelper with no inputs.
 * QueueFactory takes a TrackScorer as its last dependency.
 */
public final class DownloadFactory2 implements Provider<TrackScorer> {
    private final HelperModule module;
    public DownloadFactory2(HelperModule module) {
        this.module = module;
    }
    public static DownloadFactory2 create(HelperModule module) {
        return new DownloadFactory2(module);
    }
    public static TrackScorer provideTrackScorer(HelperModule module) {
        return Preconditions.checkNotNullFromProvides(module.createRejectedByPossessorHelper());
    }
    @Override
    public TrackScorer get() {
        return provideTrackScorer(module);
    }
}
