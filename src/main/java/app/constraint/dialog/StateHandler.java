/*
 * Adapts ConstraintsPresenter.handleDispose into an RxJava Consumer of Disposable, handing the
 * stored presenter each Disposable this consumer receives.
 */
package app.constraint.dialog;

import io.reactivex.functions.Consumer;

import io.reactivex.disposables.Disposable;

public final class StateHandler implements Consumer<Disposable> {

    public final ConstraintsPresenter presenter;

    public StateHandler(ConstraintsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Disposable result) {
        ConstraintsPresenter.handleDispose(this.presenter, result);
    }

}
