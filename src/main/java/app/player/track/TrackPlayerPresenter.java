package app.player.track;

import androidx.lifecycle.q_2;

/**
 * Presenter for the track screen. It also extends q_2.
 */
public interface TrackPlayerPresenter extends q_2 {

  void onStart();

  void onQueryChanged(String newText);

  void onRetry();

  void close();

  void onResume();

  void onStop();

  void onShareRequested(String message, String source);

  void onReportRequested(String message, String source);
}
