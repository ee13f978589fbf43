package app.phone;

import cl.e_2;

/**
 * Forwards each value to onResendSubscribe on the held resend presenter.
 */
public final class ProgressConsumer implements e_2 {
  public final PhoneCodeResendPresenter presenter;

  public ProgressConsumer(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeResendPresenter.onResendSubscribe(this.presenter, (al.b_2) value);
  }
}
