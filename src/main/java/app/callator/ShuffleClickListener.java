/*
 * Click listener that forwards the owning DorveLioFragment and clicked view to its static
 * obreLioClickBridge.
 */
package app.callator;

import android.view.View;

public final class ShuffleClickListener implements View.OnClickListener {

  public final DorveLioFragment owner;

  public ShuffleClickListener(DorveLioFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    DorveLioFragment.obreLioClickBridge(owner, view);
  }
}
