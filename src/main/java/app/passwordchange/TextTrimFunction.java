/*
 * Stateless, shared RxJava mapper that casts each item to CharSequence and converts it with
 * PhoneInputFragment.textToString; other types throw ClassCastException.
 */
package app.passwordchange;

import io.reactivex.functions.Function;

public final class TextTrimFunction implements Function {

  public static final TextTrimFunction instance = new TextTrimFunction();

  private TextTrimFunction() {}

  @Override
  public Object apply(Object t) {
    return PhoneInputFragment.textToString((CharSequence) t);
  }
}
