/*
 * RxJava action that calls PhoneRegisterPresenter.onRegisterDone for the presenter it was built
 * with.
 */
package app.phone;

import io.reactivex.functions.Action;

public final class LogoutAction implements Action {
  public final PhoneRegisterPresenter presenter;

  public LogoutAction(PhoneRegisterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneRegisterPresenter.onRegisterDone(this.presenter);
  }
}
