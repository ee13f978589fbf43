package app.playlist;

import app.audio.io.Pair2;

import com.app.Track;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class FavoriteCountMapper implements Function<Pair2<Track, Boolean>, ObservableSource<Pair2<Track, Boolean>>> {
    public final PlaylistTrackAdder adder;
    public final long playlistId;

    public FavoriteCountMapper(PlaylistTrackAdder adder, long playlistId) {
        this.adder = adder;
        this.playlistId = playlistId;
    }

    @Override
    public final ObservableSource<Pair2<Track, Boolean>> apply(Pair2<Track, Boolean> obj) {
        // The argument must be a Pair2. The captured adder and playlistId are passed along with
        // it.
        return PlaylistTrackAdder.autoAddTrackPair(this.adder, this.playlistId, obj);
    }
}
