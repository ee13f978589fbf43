/*
 * Rx consumer that casts each item to Throwable and passes it, with the stored presenter, to the
 * presenter's static handleError.
 */
package app.feed.music2;

public final class ThrowableConsumer4 implements io.reactivex.functions.Consumer {
    public final MusicSetListPresenter presenter;

    public ThrowableConsumer4(MusicSetListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        MusicSetListPresenter.handleError(presenter, (Throwable) value);
    }
}
