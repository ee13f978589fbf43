package app.phone;

import app.phone.state.ResendState;
import cl.b_2;

/**
 * Two-argument callback: ResendState first and Throwable second, both handed to onResendError.
 */
public final class ErrorBiConsumer implements b_2 {
  public final PhoneCodeResendPresenter presenter;

  public ErrorBiConsumer(PhoneCodeResendPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void a(Object first, Object second) {
    PhoneCodeResendPresenter.onResendError(this.presenter, (ResendState) first, (Throwable) second);
  }
}
