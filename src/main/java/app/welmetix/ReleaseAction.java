/*
 * RxJava Action that, when run, calls DorveLioPresenter.onStopTimer for the presenter captured at
 * construction.
 */
package app.welmetix;

import io.reactivex.functions.Action;

public final class ReleaseAction implements Action {
    public final DorveLioPresenter presenter;

    public ReleaseAction(DorveLioPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        DorveLioPresenter.onStopTimer(this.presenter);
    }
}
