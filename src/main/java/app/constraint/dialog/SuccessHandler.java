/*
 * Adapts ConstraintsPresenter.handleDescription into an RxJava Consumer, forwarding each emitted
 * ConstraintSettings along with the presenter given at construction.
 */
package app.constraint.dialog;

import app.constraint.ConstraintSettings;

import io.reactivex.functions.Consumer;

public final class SuccessHandler implements Consumer<ConstraintSettings> {

    public final ConstraintsPresenter presenter;

    public SuccessHandler(ConstraintsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(ConstraintSettings settings) {
        ConstraintsPresenter.handleDescription(this.presenter, settings);
    }
}
