/*
 * RxJava error consumer that casts the error to Throwable and passes it to the presenter's
 * onError, which updates the view status.
 */
package similar;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public final SimilarTracksPresenter owner;

    public ErrorConsumer(SimilarTracksPresenter presenter) {
        this.owner = presenter;
    }

    @Override
    public final void accept(Object error) {
        SimilarTracksPresenter.onError(this.owner, (Throwable) error);
    }
}
