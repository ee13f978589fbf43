package app.resids;

/**
 * Holds one view resource id; as a compile-time constant it is inlined wherever it is used.
 */
public final class ViewIds {

    public static final int viewId = 0x7f0a034e;
}
