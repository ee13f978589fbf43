package app.playlist;

import com.app.Track;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Once the track is stored, adds it to the playlist as a user action and emits the stored flag.
 */
public final class TrackAddFunction implements Function<Boolean, SingleSource<Boolean>> {
    public final PlaylistTrackAdder adder;
    public final Track track;
    public final long playlistId;

    public TrackAddFunction(PlaylistTrackAdder adder, Track track, long playlistId) {
        this.adder = adder;
        this.track = track;
        this.playlistId = playlistId;
    }

    @Override
    public final SingleSource<Boolean> apply(Boolean confirmed) {
        return PlaylistTrackAdder.addTrackByUser(this.adder, this.track, this.playlistId, confirmed);
    }
}
