/*
 * Swipe-to-refresh callback that calls DorveLioFragment's static retryClickBridge with the owning
 * fragment; no view is passed.
 */
package app.callator;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

  public final DorveLioFragment owner;

  public RefreshListener(DorveLioFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onRefresh() {
    DorveLioFragment.retryClickBridge(owner);
  }
}
