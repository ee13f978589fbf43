/*
 * RxJava consumer that casts each value to Throwable and routes it to
 * PhoneCodeResendPresenter.onSendCodeConnectionError for the presenter it holds.
 */
package app.phone;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
  public final PhoneCodeResendPresenter presenter;

  public ErrorConsumer(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeResendPresenter.onSendCodeConnectionError(this.presenter, (Throwable) value);
  }
}
