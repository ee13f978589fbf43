package app.phone;

import app.phone.state.SendCodeState;
import cl.b_2;

/**
 * Two-argument callback: SendCodeState first and Throwable second, both passed to onSendCodeError.
 */
public final class ClearDialogConfirmListener implements b_2 {
  public final PhoneCodeResendPresenter presenter;

  public ClearDialogConfirmListener(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void a(Object first, Object second) {
    PhoneCodeResendPresenter.onSendCodeError(this.presenter, (SendCodeState) first, (Throwable) second);
  }
}
