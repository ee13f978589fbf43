/*
 * Click listener that forwards the owning DorveLioFragment and clicked view to its static
 * techSupportClickBridge.
 */
package app.callator;

import android.view.View;

public final class RepeatClickListener implements View.OnClickListener {

  public final DorveLioFragment owner;

  public RepeatClickListener(DorveLioFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    DorveLioFragment.techSupportClickBridge(owner, view);
  }
}
