/*
 * SingleOnSubscribe that captures a PhoneRegistrationInteractor, a phone number and a PhoneCode.
 * On each subscription it passes them, with the emitter, to the static
 * PhoneRegistrationInteractor.emitValidation, which decides what the Single emits.
 */
package app.phone2;

import com.app.authorization.phone.model.PhoneCode;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class PhoneAuthCallback implements SingleOnSubscribe {
   public final PhoneRegistrationInteractor service;
   public final String phoneNumber;
   public final PhoneCode phoneCode;

   public PhoneAuthCallback(PhoneRegistrationInteractor service, String phoneNumber, PhoneCode phoneCode) {
      this.service = service;
      this.phoneNumber = phoneNumber;
      this.phoneCode = phoneCode;
   }

   @Override
   public final void subscribe(SingleEmitter emitter) {
      PhoneRegistrationInteractor.emitValidation(this.service, this.phoneNumber, this.phoneCode, emitter);
   }
}
