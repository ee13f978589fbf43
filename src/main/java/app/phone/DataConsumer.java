package app.phone;

import cl.e_2;

/**
 * Forwards each value to onSendCodeSubscribed on the held resend presenter.
 */
public final class DataConsumer implements e_2 {
  public final PhoneCodeResendPresenter presenter;

  public DataConsumer(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeResendPresenter.onSendCodeSubscribed(this.presenter, (al.b_2) value);
  }
}
