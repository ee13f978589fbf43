/*
 * Supplier for Observable.defer in requestFocusWithAttributes. Each call, one per subscription,
 * makes the system focus request and returns a one-item Observable of the mapped result code.
 */
package com.app.player;

import android.media.AudioFocusRequest;

import java.util.concurrent.Callable;

public final class FocusRequestCallable implements Callable {
   public FocusRequestCallable(AudioFocusController controller, AudioFocusRequest request) {
      this.controller = controller;
      this.request = request;
   }

   @Override
   public final Object call() {
      return AudioFocusController.requestAudioFocusSafely(this.controller, this.request);
   }

   public final AudioFocusRequest request;
   public final AudioFocusController controller;
}
