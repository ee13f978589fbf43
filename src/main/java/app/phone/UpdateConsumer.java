package app.phone;

import cl.e_2;

/**
 * Forwards each value to onCodeListRequest on the held input presenter.
 */
public final class UpdateConsumer implements e_2 {
  public final PhoneInputPresenter presenter;

  public UpdateConsumer(PhoneInputPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneInputPresenter.onCodeListRequest(this.presenter, (yl.u_2) value);
  }
}
