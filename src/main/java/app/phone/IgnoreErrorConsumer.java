package app.phone;

import cl.e_2;

/**
 * Shared stateless consumer; each Throwable goes to the static ignoreError.
 */
public final class IgnoreErrorConsumer implements e_2 {
  public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

  private IgnoreErrorConsumer() {
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeResendPresenter.ignoreError((Throwable) value);
  }
}
