/*
 * Holds one int constant, inlined into callers at compile time.
 */
package app.resource;

public final class ResourceIds {

  public static final int resId = 2131951953;
}
