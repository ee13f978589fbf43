/*
 * doFinally action from observeNoisy that asks the receiver to unregister once no observer
 * remains.
 */
package com.app.player;

public final class UnregisterAction implements io.reactivex.functions.Action {
   public UnregisterAction(RxAudioNoisyReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public final void run() {
      RxAudioNoisyReceiver.unregisterQuietly(this.receiver);
   }

   public final RxAudioNoisyReceiver receiver;
}
