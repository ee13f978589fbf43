/*
 * RxJava Consumer that receives a Boolean confirmation and passes it, together with the track,
 * adder and ActionTypeContext captured at construction, to PlaylistTrackAdder.promptTrackAdd.
 */
package app.playlist;

import com.app.Track;
import com.cyronix.api.stats.eventconsumer.statsevent.ActionTypeContext;

import io.reactivex.functions.Consumer;

public final class FavoriteToggleAction implements Consumer {
    public final Track track;
    public final PlaylistTrackAdder adder;
    public final ActionTypeContext actionTypeContext;

    public FavoriteToggleAction(Track track, PlaylistTrackAdder adder, ActionTypeContext actionTypeContext) {
        this.track = track;
        this.adder = adder;
        this.actionTypeContext = actionTypeContext;
    }

    @Override
    public final void accept(Object confirmed) {
        // A non-Boolean emission fails here with ClassCastException.
        PlaylistTrackAdder.promptTrackAdd(this.track, this.adder, this.actionTypeContext, (Boolean) confirmed);
    }
}
