/*
 * Click listener that forwards each click, together with the clicked view, to AppUpdateDialog's
 * static onButtonClick for the dialog it holds.
 */
package app.dialogs;

import android.view.View;

public final class ClassicDialogClickListener implements View.OnClickListener {
  public final AppUpdateDialog owner;

  public ClassicDialogClickListener(AppUpdateDialog appUpdateDialog) {
    this.owner = appUpdateDialog;
  }

  @Override
  public final void onClick(View view) {
    AppUpdateDialog.onButtonClick(owner, view);
  }
}
