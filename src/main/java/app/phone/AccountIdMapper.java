package app.phone;

import cl.f_2;

/**
 * Maps each Long through remainingSeconds together with the fixed totalSeconds.
 */
public final class AccountIdMapper implements f_2 {
  public final int totalSeconds;

  public AccountIdMapper(int totalSeconds) {
    this.totalSeconds = totalSeconds;
  }

  @Override
  public final Object apply(Object value) {
    return PhoneCodeResendPresenter.remainingSeconds(this.totalSeconds, (Long) value);
  }
}
