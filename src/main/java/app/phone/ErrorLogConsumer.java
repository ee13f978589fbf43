/*
 * RxJava consumer that casts each value to Throwable and passes it, with its presenter, to
 * PhoneCodeSendPresenter.onCodesError.
 */
package app.phone;

import io.reactivex.functions.Consumer;

public final class ErrorLogConsumer implements Consumer {
  public final PhoneCodeSendPresenter presenter;

  public ErrorLogConsumer(PhoneCodeSendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeSendPresenter.onCodesError(this.presenter, (Throwable) value);
  }
}
