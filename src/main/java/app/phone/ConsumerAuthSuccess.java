/*
 * RxJava consumer that casts each value to PhoneCodesResponse and passes it, along with the stored
 * presenter, to PhoneCodeSendPresenter.onCodesLoaded.
 */
package app.phone;

import app.phone.state.PhoneCodesResponse;
import io.reactivex.functions.Consumer;

public final class ConsumerAuthSuccess implements Consumer {
  public final PhoneCodeSendPresenter presenter;

  public ConsumerAuthSuccess(PhoneCodeSendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeSendPresenter.onCodesLoaded(this.presenter, (PhoneCodesResponse) value);
  }
}
