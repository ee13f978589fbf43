/*
 * RxJava consumer that casts each value to kotlin.Pair and passes it, along with the stored
 * presenter, to PhoneRegisterPresenter.onCredentials.
 */
package app.phone;

import io.reactivex.functions.Consumer;

public final class ProfileLoadConsumer implements Consumer {
  public final PhoneRegisterPresenter presenter;

  public ProfileLoadConsumer(PhoneRegisterPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneRegisterPresenter.onCredentials(this.presenter, (kotlin.Pair) value);
  }
}
