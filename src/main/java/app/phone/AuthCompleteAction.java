/*
 * RxJava action that, when run, calls PhoneRegisterPresenter.onRegisterDisposed for the presenter
 * captured at construction.
 */
package app.phone;

import io.reactivex.functions.Action;

public final class AuthCompleteAction implements Action {
  public final PhoneRegisterPresenter presenter;

  public AuthCompleteAction(PhoneRegisterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneRegisterPresenter.onRegisterDisposed(this.presenter);
  }
}
