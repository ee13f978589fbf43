/*
 * RxJava consumer that casts each value to PhoneRegistrationResult and passes it, along with the
 * stored presenter, to PhoneInputPresenter.onCheckResult.
 */
package app.phone;

import app.phone.state.PhoneRegistrationResult;
import io.reactivex.functions.Consumer;

public final class ModelConsumer implements Consumer {
  public final PhoneInputPresenter presenter;

  public ModelConsumer(PhoneInputPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object value) {
    PhoneInputPresenter.onCheckResult(this.presenter, (PhoneRegistrationResult) value);
  }
}
