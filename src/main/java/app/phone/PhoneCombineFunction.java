/*
 * Shared stateless RxJava BiFunction that casts both inputs to String and combines them through
 * PhoneRegisterPresenter.createCredentials.
 */
package app.phone;

import io.reactivex.functions.BiFunction;

public final class PhoneCombineFunction implements BiFunction {
  public static final PhoneCombineFunction INSTANCE = new PhoneCombineFunction();

  private PhoneCombineFunction() {
  }

  @Override
  public final Object apply(Object t1, Object t2) {
    return PhoneRegisterPresenter.createCredentials((String) t1, (String) t2);
  }
}
