/*
 * RxJava consumer that receives kotlin.Unit events and forwards each one to
 * PhoneCodeResendPresenter.onResendTapped with the presenter it holds.
 */
package app.phone;

import io.reactivex.functions.Consumer;

public final class ProfileConsumer implements Consumer {
  public final PhoneCodeResendPresenter presenter;

  public ProfileConsumer(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeResendPresenter.onResendTapped(this.presenter, (kotlin.Unit) value);
  }
}
