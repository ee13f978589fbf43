/*
 * RxJava consumer that casts each value to Disposable and passes it, with its presenter, to
 * PhoneCodeResendPresenter.onResendSubscribe.
 */
package app.phone;

import io.reactivex.functions.Consumer;

public final class ProgressConsumer implements Consumer {
  public final PhoneCodeResendPresenter presenter;

  public ProgressConsumer(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeResendPresenter.onResendSubscribe(this.presenter, (io.reactivex.disposables.Disposable) value);
  }
}
