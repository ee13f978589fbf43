/*
 * RxJava predicate that casts each emitted value to Long and keeps it only while isCountingDown
 * reports true for the stored totalSeconds.
 */
package app.phone;

import io.reactivex.functions.Predicate;

public final class AccountIdFilter implements Predicate {
  public final int totalSeconds;

  public AccountIdFilter(int totalSeconds) {
    this.totalSeconds = totalSeconds;
  }

  @Override
  public final boolean test(Object value) {
    return PhoneCodeResendPresenter.isCountingDown(this.totalSeconds, (Long) value);
  }
}
