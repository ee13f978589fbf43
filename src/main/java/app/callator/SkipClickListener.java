/*
 * Click listener that forwards the owning DorveLioFragment and clicked view to its static
 * openMainClickBridge.
 */
package app.callator;

import android.view.View;

public final class SkipClickListener implements View.OnClickListener {

  public final DorveLioFragment owner;

  public SkipClickListener(DorveLioFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    DorveLioFragment.openMainClickBridge(owner, view);
  }
}
