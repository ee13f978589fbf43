/*
 * RxJava Action that runs TechSupportPresenter.invokeClearInputs, which shows the sent dialog when
 * a view is attached.
 */
package techsupport;

import io.reactivex.functions.Action;

public final class ClearInputRunnable implements Action {
    public final TechSupportPresenter presenter;

    public ClearInputRunnable(TechSupportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        TechSupportPresenter.invokeClearInputs(presenter);
    }
}
