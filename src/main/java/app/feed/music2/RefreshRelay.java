/*
 * Rx action that, when run, calls the presenter's static notifyRetry with the presenter captured
 * at construction.
 */
package app.feed.music2;

public final class RefreshRelay implements io.reactivex.functions.Action {
    public final MusicSetListPresenter presenter;

    public RefreshRelay(MusicSetListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        MusicSetListPresenter.notifyRetry(presenter);
    }
}
