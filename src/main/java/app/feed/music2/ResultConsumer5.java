/*
 * Rx consumer that casts each item to Disposable and passes it, with the stored presenter, to the
 * presenter's static showProgress.
 */
package app.feed.music2;

public final class ResultConsumer5 implements io.reactivex.functions.Consumer {
    public final MusicSetListPresenter presenter;

    public ResultConsumer5(MusicSetListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        MusicSetListPresenter.showProgress(presenter, (io.reactivex.disposables.Disposable) value);
    }
}
