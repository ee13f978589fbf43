/*
 * Holds three fixed integer resource identifiers as compile-time constants.
 */
package app.ids;

public final class ResourceIds {

	public static final int firstResId = 0x7f040036;
	public static final int secondResId = 0x7f0402f9;
	public static final int thirdResId = 0x7f0403ea;
}
