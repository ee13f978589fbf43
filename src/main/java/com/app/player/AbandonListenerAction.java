/*
 * doFinally action for the legacy requestFocus path: when the stream ends or is disposed, it
 * abandons the focus held through the given change listener.
 */
package com.app.player;

import android.media.AudioManager;

public final class AbandonListenerAction implements io.reactivex.functions.Action {
   public AbandonListenerAction(AudioFocusController controller, AudioManager.OnAudioFocusChangeListener listener) {
      this.controller = controller;
      this.listener = listener;
   }

   @Override
   public final void run() {
      AudioFocusController.abandonLegacyFocusSafely(this.controller, this.listener);
   }

   public final AudioManager.OnAudioFocusChangeListener listener;
   public final AudioFocusController controller;
}
