/*
 * Runs when a swipe-to-refresh gesture fires and calls FeedFragment.handleResetFeed with the
 * captured fragment; no view is passed.
 */
package app.feed.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final FeedFragment owner;

    public RefreshListener(FeedFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onRefresh() {
        FeedFragment.handleResetFeed(this.owner);
    }
}
