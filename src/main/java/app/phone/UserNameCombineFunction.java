package app.phone;

import cl.c_2;

/**
 * Shared stateless pair function; its second input must be a String for extractPhone.
 */
public final class UserNameCombineFunction implements c_2 {
  public static final UserNameCombineFunction INSTANCE = new UserNameCombineFunction();

  private UserNameCombineFunction() {
  }

  @Override
  public final Object apply(Object t1, Object t2) {
    return PhoneInputPresenter.extractPhone((yl.u_2) t1, (String) t2);
  }
}
