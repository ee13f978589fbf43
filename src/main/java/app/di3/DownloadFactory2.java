package app.di3;

import app.filter.TrackScorer;
import rk.b_2;
import xl.a_2;

/**
 * Builds a TrackScorer from HelperModule.createRejectedByPossessorHelper with no inputs.
 * QueueFactory takes a TrackScorer as its last dependency.
 */
public final class DownloadFactory2 implements a_2<TrackScorer> {
    private final HelperModule module;
    public DownloadFactory2(HelperModule module) {
        this.module = module;
    }
    public static DownloadFactory2 create(HelperModule module) {
        return new DownloadFactory2(module);
    }
    public static TrackScorer provideTrackScorer(HelperModule module) {
        return b_2.e(module.createRejectedByPossessorHelper());
    }
    @Override
    public TrackScorer get() {
        return provideTrackScorer(module);
    }
}
