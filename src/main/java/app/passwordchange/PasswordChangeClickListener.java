/*
 * Click listener that holds a PhonePasswordChangeActivity. On click it passes that activity with
 * the view to the activity's static onBackClick, so the handler runs against that exact instance.
 */
package app.passwordchange;

import android.view.View;

import com.app.authorization.password_change.presentation.ui.PhonePasswordChangeActivity;

public final class PasswordChangeClickListener implements View.OnClickListener {

  public final PhonePasswordChangeActivity activity;

  public PasswordChangeClickListener(PhonePasswordChangeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    PhonePasswordChangeActivity.onBackClick(activity, view);
  }
}
