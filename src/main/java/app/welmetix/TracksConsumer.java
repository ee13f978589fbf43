package app.welmetix;

import app.dorvelio.DorveLioResponse;

import io.reactivex.functions.Consumer;

public final class TracksConsumer implements Consumer {
    public final DorveLioPresenter presenter;

    public TracksConsumer(DorveLioPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object response) {
        // Any emitted value that is not a DorveLioResponse fails the cast with a
        // ClassCastException.
        DorveLioPresenter.onLoadResponseWrapper(this.presenter, (DorveLioResponse) response);
    }
}
