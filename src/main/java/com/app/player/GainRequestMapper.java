/*
 * flatMap function for requestFocusWithAttributes. It turns the Integer request code into a stream
 * that starts with that code and continues with each state pushed to the subject.
 */
package com.app.player;

public final class GainRequestMapper implements io.reactivex.functions.Function {

   public GainRequestMapper(AudioFocusController controller, io.reactivex.subjects.PublishSubject subject) {
      this.controller = controller;
      this.subject = subject;
   }

   @Override
   public final Object apply(Object o) {
      return AudioFocusController.resolveGainRequestFromSubject(this.controller, this.subject, (Integer) o);
   }

   public final io.reactivex.subjects.PublishSubject subject;
   public final AudioFocusController controller;
}
