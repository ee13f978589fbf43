/*
 * Runnable that calls ViewTasks.showImage on the captured ImageView when run, for code that
 * expects a Runnable.
 */
package app.ui.post;

import android.widget.ImageView;

public final class ShowImageTask implements Runnable {
  public final ImageView imageView;

  public ShowImageTask(ImageView imageView) {
    this.imageView = imageView;
  }

  @Override
  public final void run() {
    ViewTasks.showImage(imageView);
  }
}
