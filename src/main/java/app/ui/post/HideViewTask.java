/*
 * Runnable that calls ViewTasks.hideView on the view it captured, for code that expects a
 * Runnable.
 */
package app.ui.post;

import android.view.View;

public final class HideViewTask implements Runnable {
  public final View view;

  public HideViewTask(View view) {
    this.view = view;
  }

  @Override
  public final void run() {
    ViewTasks.hideView(view);
  }
}
