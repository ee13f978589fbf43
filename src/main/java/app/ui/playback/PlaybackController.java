/*
 * Declares the playback operations that a screen drives. awaitReady follows the Kotlin
 * suspend-function form: it takes a Continuation and returns Unit or a suspension marker.
 */
package app.ui.playback;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public interface PlaybackController {
  Object awaitReady(Continuation<? super Unit> continuation);

  void attachView(PlaybackView view);

  void onScrolled(RecyclerView recyclerView, int dx, int dy);

  void release();

  void pause();

  void seekTo(int miliseconds);

  void resume();
}
