/*
 * RxJava mapper that turns each kotlin.Unit event into the value that
 * VerifyPhoneCodeFragment.readCodeOnClick returns for the stored fragment.
 */
package app.phone;

import io.reactivex.functions.Function;

public final class ProfileMapper implements Function {
  public final VerifyPhoneCodeFragment fragment;

  public ProfileMapper(VerifyPhoneCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final Object apply(Object value) {
    return VerifyPhoneCodeFragment.readCodeOnClick(this.fragment, (kotlin.Unit) value);
  }
}
