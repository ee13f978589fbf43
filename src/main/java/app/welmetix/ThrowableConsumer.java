/*
 * Error consumer that casts each received value to Throwable and forwards it, with the stored
 * presenter, to DorveLioPresenter.onLoadErrorWrapper.
 */
package app.welmetix;

import io.reactivex.functions.Consumer;

public final class ThrowableConsumer implements Consumer {
    public final DorveLioPresenter presenter;

    public ThrowableConsumer(DorveLioPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object error) {
        DorveLioPresenter.onLoadErrorWrapper(this.presenter, (Throwable) error);
    }
}
