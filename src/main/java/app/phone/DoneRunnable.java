package app.phone;

import cl.a_2;

/**
 * When run, calls onDetach on the held input presenter.
 */
public final class DoneRunnable implements a_2 {
  public final PhoneInputPresenter presenter;

  public DoneRunnable(PhoneInputPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    PhoneInputPresenter.onDetach(this.presenter);
  }
}
