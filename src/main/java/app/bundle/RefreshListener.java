package app.bundle;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.ui.fragments.SolnotoListFragment;

import km.ClickAction;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ClickAction action;

    public RefreshListener(ClickAction action) {
        this.action = action;
    }

    @Override
    public final void onRefresh() {
        // Passes the captured action, not a fragment, to the refresh handler on each refresh.
        SolnotoListFragment.onRefreshRequested(this.action);
    }
}
