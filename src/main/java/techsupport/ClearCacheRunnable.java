/*
 * RxJava Action that runs TechSupportPresenter.invokeClearCaches, which drops held send
 * subscriptions and clears the support cache.
 */
package techsupport;

import io.reactivex.functions.Action;

public final class ClearCacheRunnable implements Action {
    public final TechSupportPresenter presenter;

    public ClearCacheRunnable(TechSupportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        TechSupportPresenter.invokeClearCaches(presenter);
    }
}
