package app.phone;

import cl.e_2;

/**
 * Forwards each value to onRegisterSubscribe on the held register presenter.
 */
public final class ResultConsumer implements e_2 {
  public final PhoneRegisterPresenter presenter;

  public ResultConsumer(PhoneRegisterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneRegisterPresenter.onRegisterSubscribe(this.presenter, (al.b_2) value);
  }
}
