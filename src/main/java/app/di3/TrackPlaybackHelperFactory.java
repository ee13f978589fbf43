/*
 * Provides a Scorer<Track> from HelperModule.createTrackPlaybackHelper, which takes two
 * Scorer<ConstraintRules> inputs. Each get() call draws one value from each rule provider and
 * hands both to the static provide method. That method rejects a null module result.
 */
package app.di3;

import app.filter.Scorer;
import com.app.Track;
import com.app.constraints.ConstraintRules;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackPlaybackHelperFactory implements Provider<Scorer<Track>> {
    private final HelperModule module;
    private final Provider<Scorer<ConstraintRules>> rulesProvider;
    /**
     * This field has the same type as rulesProvider, so only its position tells the two apart.
     * Swapping the two constructor arguments would still compile but would give the module its
     * inputs in reverse order.
     */
    private final Provider<Scorer<ConstraintRules>> rulesProvider2;
    public TrackPlaybackHelperFactory(HelperModule module, Provider<Scorer<ConstraintRules>> rulesProvider, Provider<Scorer<ConstraintRules>> rulesProvider2) {
        this.module = module;
        this.rulesProvider = rulesProvider;
        this.rulesProvider2 = rulesProvider2;
    }
    public static TrackPlaybackHelperFactory create(HelperModule module, Provider<Scorer<ConstraintRules>> rulesProvider, Provider<Scorer<ConstraintRules>> rulesProvider2) {
        return new TrackPlaybackHelperFactory(module, rulesProvider, rulesProvider2);
    }
    public static Scorer<Track> provideTrackScorer(HelperModule module, Scorer<ConstraintRules> rules, Scorer<ConstraintRules> rules2) {
        return Preconditions.checkNotNullFromProvides(module.createTrackPlaybackHelper(rules, rules2));
    }
    @Override
    public Scorer<Track> get() {
        return provideTrackScorer(module, rulesProvider.get(), rulesProvider2.get());
    }
}
