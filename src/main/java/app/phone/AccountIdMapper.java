/*
 * RxJava mapper that turns each emitted Long, together with the fixed totalSeconds, into the value
 * computed by PhoneCodeResendPresenter.remainingSeconds.
 */
package app.phone;

import io.reactivex.functions.Function;

public final class AccountIdMapper implements Function {
  public final int totalSeconds;

  public AccountIdMapper(int totalSeconds) {
    this.totalSeconds = totalSeconds;
  }

  @Override
  public final Object apply(Object value) {
    return PhoneCodeResendPresenter.remainingSeconds(this.totalSeconds, (Long) value);
  }
}
