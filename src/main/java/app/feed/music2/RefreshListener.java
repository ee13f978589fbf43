/*
 * Swipe-to-refresh listener that treats each pull as a retry by calling the fragment's static
 * onRetryClick with the held fragment.
 */
package app.feed.music2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final MusicSetListFragment fragment;

    public RefreshListener(MusicSetListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        MusicSetListFragment.onRetryClick(fragment);
    }
}
