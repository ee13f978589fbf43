/*
 * Stateless RxJava consumer, shared as one INSTANCE, that casts each value to Throwable and passes
 * it to PhoneCodeResendPresenter.ignoreError.
 */
package app.phone;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer {
  public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

  private IgnoreErrorConsumer() {
  }

  @Override
  public final void accept(Object value) {
    PhoneCodeResendPresenter.ignoreError((Throwable) value);
  }
}
