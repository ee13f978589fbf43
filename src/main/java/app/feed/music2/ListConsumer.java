/*
 * Rx consumer that casts each item to a List and hands it, with the stored adapter, to the
 * adapter's static handleTracks.
 */
package app.feed.music2;

import java.util.List;

public final class ListConsumer implements io.reactivex.functions.Consumer {
    public final MusicSetAdapter adapter;

    public ListConsumer(MusicSetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void accept(Object value) {
        MusicSetAdapter.handleTracks(adapter, (List) value);
    }
}
