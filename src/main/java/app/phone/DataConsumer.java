/*
 * RxJava consumer that casts each value to Disposable and passes it, with its presenter, to
 * PhoneCodeResendPresenter.onSendCodeSubscribed.
 */
package app.phone;

import io.reactivex.functions.Consumer;

public final class DataConsumer implements Consumer {
  public final PhoneCodeResendPresenter presenter;

  public DataConsumer(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeResendPresenter.onSendCodeSubscribed(this.presenter, (io.reactivex.disposables.Disposable) value);
  }
}
