package app.phone;

import cl.f_2;

/**
 * Maps each emitted value through the fragment's readCodeOnClick.
 */
public final class ProfileMapper implements f_2 {
  public final VerifyPhoneCodeFragment fragment;

  public ProfileMapper(VerifyPhoneCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Object apply(Object value) {
    return VerifyPhoneCodeFragment.readCodeOnClick(this.fragment, (yl.u_2) value);
  }
}
