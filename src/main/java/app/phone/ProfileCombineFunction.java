/*
 * Shared stateless RxJava BiFunction that casts its inputs to kotlin.Unit and kotlin.Pair and
 * returns the result of PhoneRegisterPresenter.passThroughCredentials for them.
 */
package app.phone;

import io.reactivex.functions.BiFunction;

public final class ProfileCombineFunction implements BiFunction {
  public static final ProfileCombineFunction INSTANCE = new ProfileCombineFunction();

  private ProfileCombineFunction() {
  }

  @Override
  public final Object apply(Object t1, Object t2) {
    return PhoneRegisterPresenter.passThroughCredentials((kotlin.Unit) t1, (kotlin.Pair) t2);
  }
}
