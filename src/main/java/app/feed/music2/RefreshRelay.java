package app.feed.music2;

public final class RefreshRelay implements cl.a_2 {
    public final MusicSetListPresenter presenter;

    public RefreshRelay(MusicSetListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // Takes no input; the presenter is the only state passed on.
        MusicSetListPresenter.notifyRetry(presenter);
    }
}
