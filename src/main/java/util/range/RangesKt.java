/*
 * Re-exposes static helpers of its superclass f_2 as public statics of this class; each passes its
 * arguments straight to the f_2 method of the same name and returns that result unchanged.
 */
package util.range;

import util.range.a_2;
import util.range.c_2;
import util.range.f_2;

public final class RangesKt extends f_2 {

  public static int b(int first, int second) {
    return f_2.b(first, second);
  }

  public static long c(long first, long second) {
    return f_2.c(first, second);
  }

  public static int d(int first, int second) {
    return f_2.d(first, second);
  }

  public static long e(long first, long second) {
    return f_2.e(first, second);
  }

  public static int f(int first, int second, int third) {
    return f_2.f(first, second, third);
  }

  public static a_2 g(int first, int second) {
    return f_2.g(first, second);
  }

  public static a_2 h(a_2 source, int value) {
    return f_2.h(source, value);
  }

  public static c_2 i(int first, int second) {
    return f_2.i(first, second);
  }
}
