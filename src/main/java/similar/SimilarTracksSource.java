package similar;

import com.app.Track;

import java.util.List;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

/**
 * Emits the found tracks that are not blocked, or fails with status 4 when all are
 * (SimilarTracksPresenter.filterAndEmit, run at subscription time).
 */
public final class SimilarTracksSource implements SingleOnSubscribe<List<Track>> {
    private final SimilarTracksPresenter owner;
    private final List<Track> tracks;
    private final long trackId;

    public SimilarTracksSource(SimilarTracksPresenter owner, List<Track> tracks, long trackId) {
        this.owner = owner;
        this.tracks = tracks;
        this.trackId = trackId;
    }

    @Override
    public void subscribe(SingleEmitter<List<Track>> emitter) {
        SimilarTracksPresenter.onSubscribe(owner, tracks, trackId, emitter);
    }
}
