/*
 * RxJava error consumer that casts each value to Throwable and forwards it, with the stored
 * presenter, to onUpdateErrorCallback.
 */
package app.rx;

import io.reactivex.functions.Consumer;

public final class ReportError implements Consumer {

    public final PlaylistDetailPresenter reporter;

    public ReportError(PlaylistDetailPresenter presenter) {
        this.reporter = presenter;
    }

    @Override
    public final void accept(Object error) {
        PlaylistDetailPresenter.onUpdateErrorCallback(this.reporter, (Throwable) error);
    }
}
