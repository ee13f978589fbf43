/*
 * RxJava consumer that casts each value to Disposable and passes it, with its presenter, to
 * PhoneCodeSendPresenter.onDisposableCompleted.
 */
package app.phone;

import io.reactivex.functions.Consumer;

public final class ConsumerResultSuccess implements Consumer {
  public final PhoneCodeSendPresenter presenter;

  public ConsumerResultSuccess(PhoneCodeSendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeSendPresenter.onDisposableCompleted(this.presenter, (io.reactivex.disposables.Disposable) value);
  }
}
