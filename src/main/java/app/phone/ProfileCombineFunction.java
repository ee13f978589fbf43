package app.phone;

import cl.c_2;

/**
 * Shared stateless pair function that delegates to passThroughCredentials after casting both
 * inputs.
 */
public final class ProfileCombineFunction implements c_2 {
  public static final ProfileCombineFunction INSTANCE = new ProfileCombineFunction();

  private ProfileCombineFunction() {
  }

  @Override
  public final Object apply(Object t1, Object t2) {
    return PhoneRegisterPresenter.passThroughCredentials((yl.u_2) t1, (yl.m_2) t2);
  }
}
