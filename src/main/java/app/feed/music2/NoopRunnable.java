/*
 * Stateless singleton Rx action whose run only calls the adapter's static skip.
 */
package app.feed.music2;

public final class NoopRunnable implements io.reactivex.functions.Action {
    public static final NoopRunnable INSTANCE = new NoopRunnable();

    private NoopRunnable() {}

    @Override
    public void run() {
        MusicSetAdapter.skip();
    }
}
