/*
 * Shared stateless RxJava BiFunction that casts its inputs to kotlin.Unit and String and returns
 * the result of PhoneInputPresenter.extractPhone for them.
 */
package app.phone;

import io.reactivex.functions.BiFunction;

public final class UserNameCombineFunction implements BiFunction {
  public static final UserNameCombineFunction INSTANCE = new UserNameCombineFunction();

  private UserNameCombineFunction() {
  }

  @Override
  public final Object apply(Object t1, Object t2) {
    return PhoneInputPresenter.extractPhone((kotlin.Unit) t1, (String) t2);
  }
}
