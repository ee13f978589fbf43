/*
 * RxJava action whose run calls PhoneCodeSendPresenter.onLoadingFinished for the presenter it
 * holds.
 */
package app.phone;

import io.reactivex.functions.Action;

public final class ResetAction implements Action {
  public final PhoneCodeSendPresenter presenter;

  public ResetAction(PhoneCodeSendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneCodeSendPresenter.onLoadingFinished(this.presenter);
  }
}
