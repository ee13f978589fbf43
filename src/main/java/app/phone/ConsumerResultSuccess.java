package app.phone;

import cl.e_2;

/**
 * Hands each value, cast as shown, to onDisposableCompleted on the held presenter.
 */
public final class ConsumerResultSuccess implements e_2 {
  public final PhoneCodeSendPresenter presenter;

  public ConsumerResultSuccess(PhoneCodeSendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeSendPresenter.onDisposableCompleted(this.presenter, (al.b_2) value);
  }
}
