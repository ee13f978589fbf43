/*
 * Success consumer that casts the emitted value to a List and passes it to the presenter, which
 * shows it in the attached view.
 */
package similar;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class SuccessConsumer implements Consumer {
    public final SimilarTracksPresenter owner;

    public SuccessConsumer(SimilarTracksPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void accept(Object tracks) {
        SimilarTracksPresenter.showTracks(this.owner, (List) tracks);
    }
}
