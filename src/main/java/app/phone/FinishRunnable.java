package app.phone;

import cl.a_2;

/**
 * When run, calls onCountdownComplete on the held resend presenter.
 */
public final class FinishRunnable implements a_2 {
  public final PhoneCodeResendPresenter presenter;

  public FinishRunnable(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneCodeResendPresenter.onCountdownComplete(this.presenter);
  }
}
