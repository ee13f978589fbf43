/*
 * Shared stateless RxJava mapper that casts each value to CharSequence and returns the result of
 * PhoneNamePasswordFragment.toTextValue for it.
 */
package app.phone;

import io.reactivex.functions.Function;

public final class NormalizeMapper implements Function {
  public static final NormalizeMapper INSTANCE = new NormalizeMapper();

  private NormalizeMapper() {
  }

  @Override
  public final Object apply(Object t1) {
    return PhoneNamePasswordFragment.toTextValue((CharSequence) t1);
  }
}
