/*
 * RxJava action whose run calls PhoneCodeResendPresenter.onSendCodeDisposed for the presenter
 * passed to the constructor.
 */
package app.phone;

import io.reactivex.functions.Action;

public final class SignInAction implements Action {
  public final PhoneCodeResendPresenter presenter;

  public SignInAction(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneCodeResendPresenter.onSendCodeDisposed(this.presenter);
  }
}
