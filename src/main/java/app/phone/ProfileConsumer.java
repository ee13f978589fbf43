package app.phone;

import cl.e_2;

/**
 * Forwards each value to onResendTapped on the held resend presenter.
 */
public final class ProfileConsumer implements e_2 {
  public final PhoneCodeResendPresenter presenter;

  public ProfileConsumer(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeResendPresenter.onResendTapped(this.presenter, (yl.u_2) value);
  }
}
