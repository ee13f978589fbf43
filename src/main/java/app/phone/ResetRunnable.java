package app.phone;

import cl.a_2;

/**
 * When run, calls onResetLoading on the held input presenter.
 */
public final class ResetRunnable implements a_2 {
  public final PhoneInputPresenter presenter;

  public ResetRunnable(PhoneInputPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneInputPresenter.onResetLoading(this.presenter);
  }
}
