/*
 * RxJava action whose run calls PhoneInputPresenter.onDetach for the presenter it holds.
 */
package app.phone;

import io.reactivex.functions.Action;

public final class DoneRunnable implements Action {
  public final PhoneInputPresenter presenter;

  public DoneRunnable(PhoneInputPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneInputPresenter.onDetach(this.presenter);
  }
}
