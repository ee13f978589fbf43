/*
 * RxJava consumer that casts each value to RegisterState and passes it, with the stored presenter,
 * to PhoneRegisterPresenter.onRegisterState.
 */
package app.phone;

import app.phone.state.RegisterState;
import io.reactivex.functions.Consumer;

public final class ResponseConsumer implements Consumer {
  public final PhoneRegisterPresenter presenter;

  public ResponseConsumer(PhoneRegisterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneRegisterPresenter.onRegisterState(this.presenter, (RegisterState) value);
  }
}
