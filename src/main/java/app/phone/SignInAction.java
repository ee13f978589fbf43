package app.phone;

import cl.a_2;

/**
 * When run, calls onSendCodeDisposed on the held resend presenter.
 */
public final class SignInAction implements a_2 {
  public final PhoneCodeResendPresenter presenter;

  public SignInAction(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneCodeResendPresenter.onSendCodeDisposed(this.presenter);
  }
}
