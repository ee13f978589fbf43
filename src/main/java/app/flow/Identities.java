/*
 * Generic identity function that returns its argument unchanged, null included.
 */
package app.flow;

public final class Identities {

    public static final <A> A identity(A value) {
        return value;
    }
}
