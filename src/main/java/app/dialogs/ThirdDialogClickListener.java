/*
 * Click listener that passes each click and its view to RingtoneErrorDialog's static onButtonClick
 * for the one dialog it was created with.
 */
package app.dialogs;

import android.view.View;

public final class ThirdDialogClickListener implements View.OnClickListener {
  public final RingtoneErrorDialog owner;

  public ThirdDialogClickListener(RingtoneErrorDialog ringtoneErrorDialog) {
    this.owner = ringtoneErrorDialog;
  }

  @Override
  public final void onClick(View view) {
    RingtoneErrorDialog.onButtonClick(owner, view);
  }
}
