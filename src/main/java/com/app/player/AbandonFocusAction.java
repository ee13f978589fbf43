/*
 * doFinally action that releases the AudioFocusRequest built by requestFocusWithAttributes once
 * the stream ends or is disposed.
 */
package com.app.player;

import android.media.AudioFocusRequest;

public final class AbandonFocusAction implements io.reactivex.functions.Action {
   public AbandonFocusAction(AudioFocusController controller, AudioFocusRequest request) {
      this.controller = controller;
      this.request = request;
   }

   @Override
   public final void run() {
      AudioFocusController.abandonFocusRequestSafely(this.controller, this.request);
   }

   public final AudioFocusRequest request;
   public final AudioFocusController controller;
}
