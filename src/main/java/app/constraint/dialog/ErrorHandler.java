/*
 * Adapts ConstraintsPresenter.handleError to an RxJava Consumer, so each error from a stream is
 * passed on together with the presenter given at construction.
 */
package app.constraint.dialog;

import io.reactivex.functions.Consumer;

public final class ErrorHandler implements Consumer<Throwable> {

    public final ConstraintsPresenter presenter;

    public ErrorHandler(ConstraintsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) {
        ConstraintsPresenter.handleError(this.presenter, throwable);
    }
}
