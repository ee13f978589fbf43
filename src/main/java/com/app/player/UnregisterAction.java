package com.app.player;

/**
 * Static call into RxAudioNoisyReceiver.unregisterQuietly for the bound receiver.
 */
public final class UnregisterAction implements cl.a_2 {
   public UnregisterAction(RxAudioNoisyReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public final void run() {
      RxAudioNoisyReceiver.unregisterQuietly(this.receiver);
   }

   public final RxAudioNoisyReceiver receiver;
}
