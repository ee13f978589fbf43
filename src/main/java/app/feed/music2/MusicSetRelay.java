/*
 * Rx action that, when run, asks the stored adapter for more items through its static requestMore.
 */
package app.feed.music2;

// Reactive relay.
public final class MusicSetRelay implements io.reactivex.functions.Action {
    public final MusicSetAdapter adapter;

    public MusicSetRelay(MusicSetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        MusicSetAdapter.requestMore(adapter);
    }
}
