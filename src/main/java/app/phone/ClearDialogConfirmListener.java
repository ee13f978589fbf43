/*
 * RxJava BiConsumer that receives a SendCodeState and a Throwable and forwards both, cast from
 * Object, to onSendCodeError on its stored PhoneCodeResendPresenter.
 */
package app.phone;

import app.phone.state.SendCodeState;
import io.reactivex.functions.BiConsumer;

public final class ClearDialogConfirmListener implements BiConsumer {
  public final PhoneCodeResendPresenter presenter;

  public ClearDialogConfirmListener(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void accept(Object first, Object second) {
    PhoneCodeResendPresenter.onSendCodeError(this.presenter, (SendCodeState) first, (Throwable) second);
  }
}
