package app.phone;

import cl.a_2;

/**
 * When run, calls onRegisterDone on the held register presenter.
 */
public final class LogoutAction implements a_2 {
  public final PhoneRegisterPresenter presenter;

  public LogoutAction(PhoneRegisterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneRegisterPresenter.onRegisterDone(this.presenter);
  }
}
