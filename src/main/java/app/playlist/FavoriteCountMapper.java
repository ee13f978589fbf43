package app.playlist;

import app.audio.io.Pair2;

import io.reactivex.functions.Function;

public final class FavoriteCountMapper implements Function {
    public final PlaylistTrackAdder adder;
    public final long playlistId;

    public FavoriteCountMapper(PlaylistTrackAdder adder, long playlistId) {
        this.adder = adder;
        this.playlistId = playlistId;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument must be a Pair2. The captured adder and playlistId are passed along with
        // it.
        return PlaylistTrackAdder.autoAddTrackPair(this.adder, this.playlistId, (Pair2) obj);
    }
}
