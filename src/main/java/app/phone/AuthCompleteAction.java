package app.phone;

import cl.a_2;

/**
 * When run, calls onRegisterDisposed on the held register presenter.
 */
public final class AuthCompleteAction implements a_2 {
  public final PhoneRegisterPresenter presenter;

  public AuthCompleteAction(PhoneRegisterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneRegisterPresenter.onRegisterDisposed(this.presenter);
  }
}
