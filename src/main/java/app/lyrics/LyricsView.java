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
}
