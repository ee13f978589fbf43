/*
 * Rx consumer that receives a Disposable and passes it, together with the loading flag and the
 * adapter fixed at construction, to the adapter's static handleLoadingState.
 */
package app.feed.music2;

public final class ConditionalConsumer implements io.reactivex.functions.Consumer {
    public final boolean loading;
    public final MusicSetAdapter adapter;

    public ConditionalConsumer(boolean loading, MusicSetAdapter adapter) {
        this.loading = loading;
        this.adapter = adapter;
    }

    @Override
    public void accept(Object value) {
        MusicSetAdapter.handleLoadingState(loading, adapter, (io.reactivex.disposables.Disposable) value);
    }
}
