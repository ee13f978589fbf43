package app.phone;

import cl.c_2;

/**
 * Shared stateless pair function; both inputs must be Strings for createCredentials.
 */
public final class PhoneCombineFunction implements c_2 {
  public static final PhoneCombineFunction INSTANCE = new PhoneCombineFunction();

  private PhoneCombineFunction() {
  }

  @Override
  public final Object apply(Object t1, Object t2) {
    return PhoneRegisterPresenter.createCredentials((String) t1, (String) t2);
  }
}
