package app.track.loader;

import app.dto.TrackSummaryResponse;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import xn.b_2;

/**
 * Bridges the emitter callback to TrackConstraintLoader.fetchRules, using the captured loader and
 * call.
 */
public final class TrackRulesEmitter implements SingleOnSubscribe {

    public final TrackConstraintLoader loader;
    public final b_2<TrackSummaryResponse> call;

    public TrackRulesEmitter(TrackConstraintLoader loader, b_2<TrackSummaryResponse> call) {
        this.loader = loader;
        this.call = call;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        TrackConstraintLoader.fetchRules(loader, call, emitter);
    }

}
