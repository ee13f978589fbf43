package app.player.track;

import androidx.lifecycle.LifecycleOwner;

/**
 * Presenter for the track screen. It also extends LifecycleOwner.
 */
public interface TrackPlayerPresenter extends LifecycleOwner {

  void onStart();

  void onQueryChanged(String newText);

  void onRetry();

  void close();

  void onResume();

  void onStop();

  void onShareRequested(String message, String source);

  void onReportRequested(String message, String source);

  /** Tells the parent screen that a playlist was created. */
  void sendCreatedResult();

  void showCreateFailure();

  /** The playlist name is empty. */
  void showNameError();
}
