/*
 * Adapts ConstraintsPresenter.handleDescriptionError into an RxJava error Consumer, forwarding
 * each Throwable with the stored presenter.
 */
package app.constraint.dialog;

import io.reactivex.functions.Consumer;

public final class FailureHandler implements Consumer<Throwable> {

    public final ConstraintsPresenter presenter;

    public FailureHandler(ConstraintsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Throwable throwable) {
        ConstraintsPresenter.handleDescriptionError(this.presenter, throwable);
    }

}
