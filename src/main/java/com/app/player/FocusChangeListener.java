/*
 * System focus-change callback that routes each focus change code through the controller's static
 * dispatch helper. The mapped state goes into the Observer behind the stream returned by
 * requestFocus or requestFocusWithAttributes.
 */
package com.app.player;

import android.media.AudioManager;

public final class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
   public FocusChangeListener(AudioFocusController controller, io.reactivex.Observer subject) {
      this.controller = controller;
      this.subject = subject;
   }

   @Override
   public final void onAudioFocusChange(int focusChange) {
      AudioFocusController.dispatchFocusChange(this.controller, this.subject, focusChange);
   }

   public final io.reactivex.Observer subject;
   public final AudioFocusController controller;
}
