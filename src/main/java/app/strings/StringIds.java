/*
 * Holds a single fixed integer string-resource identifier as a compile-time constant.
 */
package app.strings;

public final class StringIds {

	public static final int resId = 0x7f120047;
}
