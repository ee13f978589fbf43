package app.ui.playback;

import androidx.recyclerview.widget.RecyclerView;

import cm.d_2;

import yl.u_2;

public interface PlaybackController {
  Object awaitReady(d_2<? super u_2> continuation);

  void attachView(PlaybackView view);

  void onScrolled(RecyclerView recyclerView, int dx, int dy);

  void release();

  void pause();

  /**
   * The position is an int, so it cannot exceed Integer.MAX_VALUE.
   */
  void seekTo(int miliseconds);

  void resume();
}
