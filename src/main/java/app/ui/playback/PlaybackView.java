package app.ui.playback;

import androidx.lifecycle.q_2;

import app.feed.FeedElementPaginationList;

public interface PlaybackView extends q_2 {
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

  /**
   * The list and the new index arrive together in a single call.
   */
  void onItemChanged(FeedElementPaginationList listTracklist, int newIndex);
}
