/*
 * RxJava Function that casts its input to PhoneResult and maps it through the static
 * PhoneRegistrationInteractor.mapValidationResult with the captured PhoneCode and interactor; any
 * other input type throws ClassCastException.
 */
package app.phone2;

import io.reactivex.functions.Function;

import app.registration.validation.PhoneResult;
import com.app.authorization.phone.model.PhoneCode;

public final class PhoneAuthFunction implements Function {
   public final PhoneCode phoneCode;
   public final PhoneRegistrationInteractor service;

   public PhoneAuthFunction(PhoneCode phoneCode, PhoneRegistrationInteractor service) {
      this.phoneCode = phoneCode;
      this.service = service;
   }

   @Override
   public final Object apply(Object result) {
      return PhoneRegistrationInteractor.mapValidationResult(this.phoneCode, this.service, (PhoneResult)result);
   }
}
