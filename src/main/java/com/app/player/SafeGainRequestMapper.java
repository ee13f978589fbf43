/*
 * flatMap function for the legacy requestFocus path. It turns the Integer request code into that
 * code followed by each later focus state from the subject.
 */
package com.app.player;

public final class SafeGainRequestMapper implements io.reactivex.functions.Function {
   public SafeGainRequestMapper(AudioFocusController controller, io.reactivex.subjects.PublishSubject subject) {
      this.controller = controller;
      this.subject = subject;
   }

   @Override
   public final Object apply(Object o) {
      return AudioFocusController.resolveGainRequestSafely(this.controller, this.subject, (Integer) o);
   }

   public final io.reactivex.subjects.PublishSubject subject;
   public final AudioFocusController controller;
}
