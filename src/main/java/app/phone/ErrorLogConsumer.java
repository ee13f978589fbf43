package app.phone;

import cl.e_2;

/**
 * Passes each Throwable to onCodesError on the held code-send presenter.
 */
public final class ErrorLogConsumer implements e_2 {
  public final PhoneCodeSendPresenter presenter;

  public ErrorLogConsumer(PhoneCodeSendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeSendPresenter.onCodesError(this.presenter, (Throwable) value);
  }
}
