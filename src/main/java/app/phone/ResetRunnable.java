/*
 * RxJava action whose run calls PhoneInputPresenter.onResetLoading for its stored presenter.
 */
package app.phone;

import io.reactivex.functions.Action;

public final class ResetRunnable implements Action {
  public final PhoneInputPresenter presenter;

  public ResetRunnable(PhoneInputPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneInputPresenter.onResetLoading(this.presenter);
  }
}
