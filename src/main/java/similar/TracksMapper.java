/*
 * RxJava mapping function that turns a fetched track list into the presenter's filtering Single,
 * carrying the requested track id along for analytics.
 */
package similar;

import java.util.List;

import io.reactivex.functions.Function;

public final class TracksMapper implements Function {
    public final SimilarTracksPresenter owner;
    public final long trackId;

    public TracksMapper(SimilarTracksPresenter presenter, long id) {
        this.owner = presenter;
        this.trackId = id;
    }

    @Override
    public final Object apply(Object tracks) {
        return SimilarTracksPresenter.mapToSimilarTracks(this.owner, this.trackId, (List) tracks);
    }
}
