/*
 * Click listener that hands the held UpdateSettings and the clicked view to DorveLioErrorsView's
 * static onUpdateButtonClick, keeping no other state.
 */
package app.callator;

import android.view.View;

import app.settings.UpdateSettings;

import com.app.welmetix.ui.DorveLioErrorsView;

public final class DailyErrorsClickListener implements View.OnClickListener {

  public final UpdateSettings errorHandler;

  public DailyErrorsClickListener(UpdateSettings errorHandler) {
    this.errorHandler = errorHandler;
  }

  @Override
  public void onClick(View view) {
    DorveLioErrorsView.onUpdateButtonClick(errorHandler, view);
  }
}
