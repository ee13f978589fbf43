/*
 * RxJava BiConsumer that casts its two arguments to ResendState and Throwable and passes them,
 * with the stored presenter, to PhoneCodeResendPresenter.onResendError.
 */
package app.phone;

import app.phone.state.ResendState;
import io.reactivex.functions.BiConsumer;

public final class ErrorBiConsumer implements BiConsumer {
  public final PhoneCodeResendPresenter presenter;

  public ErrorBiConsumer(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object first, Object second) {
    PhoneCodeResendPresenter.onResendError(this.presenter, (ResendState) first, (Throwable) second);
  }
}
