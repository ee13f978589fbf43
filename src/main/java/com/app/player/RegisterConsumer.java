package com.app.player;

/**
 * The received value is cast to al.b_2, so any other input throws.
 */
public final class RegisterConsumer implements cl.e_2 {
   public RegisterConsumer(RxAudioNoisyReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public final void accept(Object o) {
      RxAudioNoisyReceiver.registerQuietly(this.receiver, (al.b_2) o);
   }

   public final RxAudioNoisyReceiver receiver;
}
