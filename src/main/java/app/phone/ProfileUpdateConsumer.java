/*
 * RxJava consumer that casts each value to ResendState and passes it, with its presenter, to
 * PhoneInputPresenter.onCodeResult.
 */
package app.phone;

import app.phone.state.ResendState;
import io.reactivex.functions.Consumer;

public final class ProfileUpdateConsumer implements Consumer {
  public final PhoneInputPresenter presenter;

  public ProfileUpdateConsumer(PhoneInputPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneInputPresenter.onCodeResult(this.presenter, (ResendState) value);
  }
}
