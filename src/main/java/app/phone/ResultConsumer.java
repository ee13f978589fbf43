/*
 * RxJava consumer that casts each value to Disposable and hands it, with the stored presenter, to
 * PhoneRegisterPresenter.onRegisterSubscribe.
 */
package app.phone;

import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
  public final PhoneRegisterPresenter presenter;

  public ResultConsumer(PhoneRegisterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneRegisterPresenter.onRegisterSubscribe(this.presenter, (io.reactivex.disposables.Disposable) value);
  }
}
