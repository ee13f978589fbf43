/*
 * Shared stateless RxJava mapper that casts each value to CharSequence and returns
 * PhoneNamePasswordFragment.toText for it.
 */
package app.phone;

import io.reactivex.functions.Function;

public final class TrimMapper implements Function {
  public static final TrimMapper INSTANCE = new TrimMapper();

  private TrimMapper() {
  }

  @Override
  public final Object apply(Object t1) {
    return PhoneNamePasswordFragment.toText((CharSequence) t1);
  }
}
