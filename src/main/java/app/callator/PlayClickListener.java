/*
 * Click listener that forwards the owning DorveLioFragment and clicked view to its static
 * popularClickBridge.
 */
package app.callator;

import android.view.View;

public final class PlayClickListener implements View.OnClickListener {

  public final DorveLioFragment owner;

  public PlayClickListener(DorveLioFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    DorveLioFragment.popularClickBridge(owner, view);
  }
}
