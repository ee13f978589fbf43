package com.app.player;

/**
 * Used by requestFocusWithAttributes; the input must be an Integer or the cast throws.
 */
public final class GainRequestMapper implements cl.f_2 {

   public GainRequestMapper(AudioFocusController controller, wl.b_2 subject) {
      this.controller = controller;
      this.subject = subject;
   }

   @Override
   public final Object apply(Object o) {
      return AudioFocusController.resolveGainRequestFromSubject(this.controller, this.subject, (Integer) o);
   }

   public final wl.b_2 subject;
   public final AudioFocusController controller;
}
