/*
 * Callback contract for play, pause, stop and skip playback transitions.
 */
package app.feed.music;

public interface PlaybackCallbacks {

  void onPlay();

  void onPause();

  void onStop();

  void onSkip();
}
