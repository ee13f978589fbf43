/*
 * Declares the callbacks a playback controller sends to its screen. Extending LifecycleOwner lets
 * the controller observe the view's lifecycle.
 */
package app.ui.playback;

import androidx.lifecycle.LifecycleOwner;

import app.feed.FeedElementPaginationList;

public interface PlaybackView extends LifecycleOwner {
  void onWindowChanged();

  void onStopped();

  void showControls();

  void hideControls();

  void onCompleted();

  void showError();

  void onFrameReady();

  void showLoading();

  void hideLoading();

  void onVisible();

  void onItemChanged(FeedElementPaginationList listTracklist, int newIndex);
}
