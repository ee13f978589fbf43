package com.app.player;

/**
 * Legacy counterpart of GainRequestMapper, used by requestFocus; the input must be an Integer.
 */
public final class SafeGainRequestMapper implements cl.f_2 {
   public SafeGainRequestMapper(AudioFocusController controller, wl.b_2 subject) {
      this.controller = controller;
      this.subject = subject;
   }

   @Override
   public final Object apply(Object o) {
      return AudioFocusController.resolveGainRequestSafely(this.controller, this.subject, (Integer) o);
   }

   public final wl.b_2 subject;
   public final AudioFocusController controller;
}
