/*
 * RxJava consumer that casts each value to String and forwards it, with the stored presenter, to
 * handleEmptyQueryCallback.
 */
package app.rx;

import io.reactivex.functions.Consumer;

public final class ShowMessage implements Consumer {

    public final PlaylistDetailPresenter reporter;

    public ShowMessage(PlaylistDetailPresenter r) {
        this.reporter = r;
    }

    @Override
    public final void accept(Object value) {
        PlaylistDetailPresenter.handleEmptyQueryCallback(this.reporter, (String) value);
    }
}
