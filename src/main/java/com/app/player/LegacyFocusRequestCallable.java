/*
 * Holds the four arguments of a legacy focus request in final fields and, when call() runs, hands
 * them to AudioFocusController.requestLegacyFocusSafely, returning its result as a raw Object.
 */
package com.app.player;

import android.media.AudioManager;

import java.util.concurrent.Callable;

/**
 * Defers the legacy (stream type) focus request of requestFocus until call() runs; exceptions pass
 * through unchanged.
 */
public final class LegacyFocusRequestCallable implements Callable {
   public LegacyFocusRequestCallable(AudioFocusController controller, AudioManager.OnAudioFocusChangeListener listener,
                                     int streamType, int durationHint) {
      this.controller = controller;
      this.listener = listener;
      this.streamType = streamType;
      this.durationHint = durationHint;
   }

   @Override
   public final Object call() {
      // Each call() makes a new request with the same arguments; nothing is cached.
      return AudioFocusController.requestLegacyFocusSafely(this.controller, this.listener, this.streamType, this.durationHint);
   }

   public final AudioFocusController controller;
   public final AudioManager.OnAudioFocusChangeListener listener;
   public final int streamType;
   public final int durationHint;
}
