/*
 * Click listener that passes the owning NewPasswordInputFragment and clicked view to the
 * fragment's static onConfirmClick handler.
 */
package app.passwordchange;

import android.view.View;

public final class OwnerClickListener implements View.OnClickListener {

  public final NewPasswordInputFragment owner;

  public OwnerClickListener(NewPasswordInputFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    NewPasswordInputFragment.onConfirmClick(owner, view);
  }
}
