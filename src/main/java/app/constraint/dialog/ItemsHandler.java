/*
 * Adapts ConstraintsPresenter.handleConstraintRules into an RxJava Consumer: each emitted
 * ConstraintSettings is forwarded together with the presenter given at construction.
 */
package app.constraint.dialog;

import app.constraint.ConstraintSettings;

import io.reactivex.functions.Consumer;

public final class ItemsHandler implements Consumer<ConstraintSettings> {

    public final ConstraintsPresenter presenter;

    public ItemsHandler(ConstraintsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(ConstraintSettings settings) {
        ConstraintsPresenter.handleConstraintRules(this.presenter, settings);
    }
}
