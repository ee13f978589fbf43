/*
 * Click listener bound to one ErrorDialogFragment and a prepared Intent; a click passes both, plus
 * the clicked view, to startIntentFromClick, which starts that Intent as an activity.
 */
package app.dialogs;

import android.content.Intent;
import android.view.View;

public final class DialogButtonClickListener implements View.OnClickListener {
  public final ErrorDialogFragment dialog;
  public final Intent intent;

  public DialogButtonClickListener(ErrorDialogFragment errorDialogFragment,
                                   Intent intent) {
    this.dialog = errorDialogFragment;
    this.intent = intent;
  }

  @Override
  public final void onClick(View v) {
    ErrorDialogFragment.startIntentFromClick(dialog, intent, v);
  }
}
