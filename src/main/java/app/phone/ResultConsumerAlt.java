/*
 * RxJava consumer that casts each value to ResendState and forwards it, together with the
 * presenter it holds, to PhoneCodeResendPresenter.onResendStateChanged.
 */
package app.phone;

import app.phone.state.ResendState;
import io.reactivex.functions.Consumer;

public final class ResultConsumerAlt implements Consumer {
  public final PhoneCodeResendPresenter presenter;

  public ResultConsumerAlt(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeResendPresenter.onResendStateChanged(this.presenter, (ResendState) value);
  }
}
