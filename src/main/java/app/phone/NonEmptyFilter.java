package app.phone;

import cl.h_2;

/**
 * Shared stateless filter; its input must be a String, which isNonEmpty then tests.
 */
public final class NonEmptyFilter implements h_2 {
  public static final NonEmptyFilter INSTANCE = new NonEmptyFilter();

  private NonEmptyFilter() {
  }

  @Override
  public final boolean test(Object t) {
    return PhoneCodeResendPresenter.isNonEmpty((String) t);
  }
}
