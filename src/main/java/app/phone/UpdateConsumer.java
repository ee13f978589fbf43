/*
 * RxJava consumer that passes each kotlin.Unit event, together with the stored presenter, to
 * PhoneInputPresenter.onCodeListRequest.
 */
package app.phone;

import io.reactivex.functions.Consumer;

public final class UpdateConsumer implements Consumer {
  public final PhoneInputPresenter presenter;

  public UpdateConsumer(PhoneInputPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneInputPresenter.onCodeListRequest(this.presenter, (kotlin.Unit) value);
  }
}
