/*
 * Completion action that passes the bound track id to the presenter's onEmpty, which logs a
 * not-found event and shows status 4.
 */
package similar;

import io.reactivex.functions.Action;

public final class SimilarTracksTask implements Action {
    public final SimilarTracksPresenter owner;
    public final long trackId;

    public SimilarTracksTask(SimilarTracksPresenter presenter, long id) {
        this.owner = presenter;
        this.trackId = id;
    }

    @Override
    public final void run() {
        SimilarTracksPresenter.onEmpty(this.owner, this.trackId);
    }
}
