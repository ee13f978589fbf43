/*
 * Rx consumer that casts each item to Throwable and hands it, with the stored adapter, to the
 * adapter's static handleError.
 */
package app.feed.music2;

public final class ThrowableConsumer3 implements io.reactivex.functions.Consumer {
    public final MusicSetAdapter adapter;

    public ThrowableConsumer3(MusicSetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void accept(Object value) {
        MusicSetAdapter.handleError(adapter, (Throwable) value);
    }
}
