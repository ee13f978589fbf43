package app.phone;

import cl.f_2;

/**
 * Stateless shared instance; apply casts its input to CharSequence for toText.
 */
public final class TrimMapper implements f_2 {
  public static final TrimMapper INSTANCE = new TrimMapper();

  private TrimMapper() {
  }

  @Override
  public final Object apply(Object t1) {
    return PhoneNamePasswordFragment.toText((CharSequence) t1);
  }
}
