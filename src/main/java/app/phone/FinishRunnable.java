/*
 * RxJava action whose run calls PhoneCodeResendPresenter.onCountdownComplete with the presenter
 * given at construction.
 */
package app.phone;

import io.reactivex.functions.Action;

public final class FinishRunnable implements Action {
  public final PhoneCodeResendPresenter presenter;

  public FinishRunnable(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneCodeResendPresenter.onCountdownComplete(this.presenter);
  }
}
