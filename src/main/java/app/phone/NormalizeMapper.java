package app.phone;

import cl.f_2;

/**
 * Stateless shared instance; it casts its input to CharSequence before toTextValue.
 */
public final class NormalizeMapper implements f_2 {
  public static final NormalizeMapper INSTANCE = new NormalizeMapper();

  private NormalizeMapper() {
  }

  @Override
  public final Object apply(Object t1) {
    return PhoneNamePasswordFragment.toTextValue((CharSequence) t1);
  }
}
