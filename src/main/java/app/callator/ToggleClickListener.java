/*
 * Click listener that forwards the owning DorveLioFragment and clicked view to its static
 * authClickBridge.
 */
package app.callator;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {

  public final DorveLioFragment owner;

  public ToggleClickListener(DorveLioFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    DorveLioFragment.authClickBridge(owner, view);
  }
}
