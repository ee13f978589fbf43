/*
 * Answers a swipe-to-refresh gesture by handing the stored Function0 to
 * SolnotoListFragment.onRefreshRequested; this listener neither invokes the action itself nor
 * touches the layout.
 */
package app.bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.ui.fragments.SolnotoListFragment;

import kotlin.jvm.functions.Function0;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final Function0 action;

    public RefreshListener(Function0 action) {
        this.action = action;
    }

    @Override
    public final void onRefresh() {
        SolnotoListFragment.onRefreshRequested(this.action);
    }
}
