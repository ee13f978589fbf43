package app.phone;

import app.phone.state.RegisterState;
import cl.e_2;

/**
 * Forwards each RegisterState to onRegisterState; other types throw ClassCastException.
 */
public final class ResponseConsumer implements e_2 {
  public final PhoneRegisterPresenter presenter;

  public ResponseConsumer(PhoneRegisterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneRegisterPresenter.onRegisterState(this.presenter, (RegisterState) value);
  }
}
