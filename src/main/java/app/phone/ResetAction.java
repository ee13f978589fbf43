package app.phone;

import cl.a_2;

/**
 * When run, calls onLoadingFinished on the held code-send presenter.
 */
public final class ResetAction implements a_2 {
  public final PhoneCodeSendPresenter presenter;

  public ResetAction(PhoneCodeSendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneCodeSendPresenter.onLoadingFinished(this.presenter);
  }
}
