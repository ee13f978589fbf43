package app.phone;

import cl.e_2;

/**
 * Forwards each value to onCredentials on the held register presenter.
 */
public final class ProfileLoadConsumer implements e_2 {
  public final PhoneRegisterPresenter presenter;

  public ProfileLoadConsumer(PhoneRegisterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneRegisterPresenter.onCredentials(this.presenter, (yl.m_2) value);
  }
}
