package app.constraint.dialog;

import functions.Consumer;

import result.AddResult;

/**
 * Consumer that hands each AddResult to the presenter's static handleDispose method.
 */
public final class StateHandler implements Consumer<AddResult> {

    public final ConstraintsPresenter presenter;

    public StateHandler(ConstraintsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(AddResult result) {
        ConstraintsPresenter.handleDispose(this.presenter, result);
    }

}
