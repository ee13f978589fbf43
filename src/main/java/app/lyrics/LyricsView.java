package app.lyrics;

import com.app.Track;

import app.analytics.AnalyticsLogger;

/**
 * LyricsPresenter ignores most of these calls until attachView supplies a view.
 */
public interface LyricsView {
  void attachView(LyricsViewController view);

  void detach();

  void showProgress();

  void hideProgress();

  void showLyricsForTrack(Track track, AnalyticsLogger callback);

  void updateLyricsFor(Track track);

  void onTrackChanged(Track track);

  /** The player screen's name for attachView. */
  default void attach(LyricsViewController view) {
    attachView(view);
  }

  /** The lyrics panel starts to open or close. */
  default void onAnimationStart() {
    hideProgress();
  }

  /** The lyrics panel has opened or closed. */
  default void onAnimationEnd() {
    showProgress();
  }
}
