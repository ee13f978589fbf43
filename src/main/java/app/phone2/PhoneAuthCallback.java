package app.phone2;

import com.app.authorization.phone.model.PhoneCode;

import wk.v_2;
import wk.x_2;

public final class PhoneAuthCallback implements x_2 {
   public final PhoneRegistrationInteractor service;
   public final String phoneNumber;
   public final PhoneCode phoneCode;

   public PhoneAuthCallback(PhoneRegistrationInteractor service, String phoneNumber, PhoneCode phoneCode) {
      this.service = service;
      this.phoneNumber = phoneNumber;
      this.phoneCode = phoneCode;
   }

   @Override
   public final void a(v_2 emitter) {
      // Each call reruns validation for the captured number and code, emitting through the given
      // emitter.
      PhoneRegistrationInteractor.emitValidation(this.service, this.phoneNumber, this.phoneCode, emitter);
   }
}
