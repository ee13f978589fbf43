package app.di3;

import app.filter.Scorer;
import com.app.Track;
import com.app.constraints.ConstraintRules;
import rk.b_2;
import xl.a_2;

/**
 * Builds a Scorer<Track> from two Scorer<ConstraintRules> inputs through
 * createTrackPlaybackHelper.
 */
public final class PlaylistFactory implements a_2<Scorer<Track>> {
    private final HelperModule module;
    private final a_2<Scorer<ConstraintRules>> rulesProvider;
    /**
     * This has the same type as rulesProvider, so the compiler cannot catch a swap. The first
     * provider must stay the first argument to createTrackPlaybackHelper, and this one the second.
     */
    private final a_2<Scorer<ConstraintRules>> rulesProvider2;
    public PlaylistFactory(HelperModule module, a_2<Scorer<ConstraintRules>> rulesProvider, a_2<Scorer<ConstraintRules>> rulesProvider2) {
        this.module = module;
        this.rulesProvider = rulesProvider;
        this.rulesProvider2 = rulesProvider2;
    }
    public static PlaylistFactory create(HelperModule module, a_2<Scorer<ConstraintRules>> rulesProvider, a_2<Scorer<ConstraintRules>> rulesProvider2) {
        return new PlaylistFactory(module, rulesProvider, rulesProvider2);
    }
    public static Scorer<Track> provideTrackScorer(HelperModule module, Scorer<ConstraintRules> rules, Scorer<ConstraintRules> rules2) {
        return b_2.e(module.createTrackPlaybackHelper(rules, rules2));
    }
    @Override
    public Scorer<Track> get() {
        return provideTrackScorer(module, rulesProvider.get(), rulesProvider2.get());
    }
}
