package app.playlist;

import app.audio.io.Pair;

import com.app.Track;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class FavoriteCountMapper implements Function<Pair<Track, Boolean>, ObservableSource<Pair<Track, Boolean>>> {
    public final PlaylistTrackAdder adder;
    public final long playlistId;

    public FavoriteCountMapper(PlaylistTrackAdder adder, long playlistId) {
        this.adder = adder;
        this.playlistId = playlistId;
    }

    @Override
    public final ObservableSource<Pair<Track, Boolean>> apply(Pair<Track, Boolean> trackAddPair) {
        // The argument must be a Pair. The captured adder and playlistId are passed along with
        // it.
        return PlaylistTrackAdder.autoAddTrackPair(this.adder, this.playlistId, trackAddPair);
    }
}
