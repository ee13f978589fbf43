/*
 * RxJava consumer that casts each value to Throwable and hands it, together with the stored
 * presenter, to PhoneRegisterPresenter.onRegisterError.
 */
package app.phone;

import io.reactivex.functions.Consumer;

public final class ErrorConsumerLogin implements Consumer {
  public final PhoneRegisterPresenter presenter;

  public ErrorConsumerLogin(PhoneRegisterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneRegisterPresenter.onRegisterError(this.presenter, (Throwable) value);
  }
}
