/*
 * Casts each emitted value to Long and forwards it, with the stored presenter, to
 * DorveLioPresenter.onTimerTick.
 */
package app.welmetix;

import io.reactivex.functions.Consumer;

public final class IdConsumer implements Consumer {
    public final DorveLioPresenter presenter;

    public IdConsumer(DorveLioPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object tick) {
        DorveLioPresenter.onTimerTick(this.presenter, (Long) tick);
    }
}
