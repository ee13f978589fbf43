/*
 * Rx action that, when run, calls the presenter's static notifyEmpty with the presenter captured
 * at construction.
 */
package app.feed.music2;

public final class RefreshRelay2 implements io.reactivex.functions.Action {
    public final MusicSetListPresenter presenter;

    public RefreshRelay2(MusicSetListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        MusicSetListPresenter.notifyEmpty(presenter);
    }
}
