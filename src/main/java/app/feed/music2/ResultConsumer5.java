package app.feed.music2;

public final class ResultConsumer5 implements cl.e_2 {
    public final MusicSetListPresenter presenter;

    public ResultConsumer5(MusicSetListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        // The cast happens here, so a wrong input type fails before reaching the presenter.
        MusicSetListPresenter.showProgress(presenter, (al.b_2) value);
    }
}
