/*
 * Bridges Single.create to the loader. On every subscription it passes the stored loader, the
 * prepared call and the emitter to the static TrackConstraintLoader.fetchRules, which emits
 * success or error. The same call is shared by all subscriptions to one Single.
 */
package app.track.loader;

import app.dto.TrackSummaryResponse;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import retrofit2.Call;

public final class TrackRulesEmitter implements SingleOnSubscribe {

    public final TrackConstraintLoader loader;
    public final Call<TrackSummaryResponse> call;

    public TrackRulesEmitter(TrackConstraintLoader loader, Call<TrackSummaryResponse> call) {
        this.loader = loader;
        this.call = call;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        TrackConstraintLoader.fetchRules(loader, call, emitter);
    }

}
