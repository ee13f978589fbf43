/*
 * RxJava consumer that casts each value to Throwable and hands it, together with the stored
 * presenter, to PhoneCodeResendPresenter.onResendFailure.
 */
package app.phone;

import io.reactivex.functions.Consumer;

public final class ErrorHandlerConsumer implements Consumer {
  public final PhoneCodeResendPresenter presenter;

  public ErrorHandlerConsumer(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeResendPresenter.onResendFailure(this.presenter, (Throwable) value);
  }
}
