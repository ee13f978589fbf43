/*
 * Holds one layout resource id; as a compile-time constant it is inlined wherever it is used.
 */
package app.resids;

public final class LayoutIds {

    public static final int layoutId = 0x7f04045a;
}
