package supportcache;

import java.util.concurrent.Callable;

/**
 * Keeps the support screen's presenter while the screen is re-created (rotation) so that a send in
 * progress survives; clear() drops it when the send has ended, so the next screen starts fresh.
 */
public class SupportCache {
    private Object presenter;

    /** The kept presenter, or a new one from the factory, which is then kept. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getOrCreate(Callable<T> factory) throws Exception {
        if (presenter == null) {
            presenter = factory.call();
        }
        return (T) presenter;
    }

    public synchronized void clear() {
        presenter = null;
    }
}
