/*
 * Implementation of Maybe that declares no members of its own and is reachable only through its
 * static instance.
 */
package app.list;

public final class NoOpListener implements Maybe {
    public static final NoOpListener instance = new NoOpListener();

    private NoOpListener() {
    }
}
