/*
 * View-side operations the lyrics presenter drives: integer state, error code, lyrics text, and
 * visibility of the panel, progress and playback.
 */
package app.lyrics;

public interface LyricsViewController {
  void setLyricsState(int state);

  void showError(int errorCode);

  void showLyrics(String text);

  void setLyricsVisible(boolean visible);

  void setProgressVisible(boolean visible);

  void setPlaybackAvailable(boolean available);
}
