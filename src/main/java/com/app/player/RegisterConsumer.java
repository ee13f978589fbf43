package com.app.player;

/**
 * The received value is cast to Disposable, so any other input throws.
 */
public final class RegisterConsumer implements io.reactivex.functions.Consumer {
   public RegisterConsumer(RxAudioNoisyReceiver receiver) {
      this.receiver = receiver;
   }

   @Override
   public final void accept(Object o) {
      RxAudioNoisyReceiver.registerQuietly(this.receiver, (io.reactivex.disposables.Disposable) o);
   }

   public final RxAudioNoisyReceiver receiver;
}
