package app.track.loader;

import app.dto.TrackSummaryResponse;

import wk.v_2;
import wk.x_2;

import xn.b_2;

/**
 * Bridges the emitter callback to TrackConstraintLoader.fetchRules, using the captured loader and
 * call.
 */
public final class TrackRulesEmitter implements x_2 {

    public final TrackConstraintLoader loader;
    public final b_2<TrackSummaryResponse> call;

    public TrackRulesEmitter(TrackConstraintLoader loader, b_2<TrackSummaryResponse> call) {
        this.loader = loader;
        this.call = call;
    }

    @Override
    public final void a(v_2 emitter) {
        TrackConstraintLoader.fetchRules(loader, call, emitter);
    }

}
