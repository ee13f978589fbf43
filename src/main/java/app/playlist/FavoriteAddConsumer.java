/*
 * Stateless BiConsumer shared through INSTANCE; it casts its arguments to an ArrayMap and a Pair
 * and hands both to PlaylistTrackAdder.putTrackAddPair.
 */
package app.playlist;

import app.audio.io.Pair;

import io.reactivex.functions.BiConsumer;

public final class FavoriteAddConsumer implements BiConsumer {
    public static final FavoriteAddConsumer INSTANCE = new FavoriteAddConsumer();

    private FavoriteAddConsumer() {
    }

    @Override
    public final void accept(Object trackBooleanMap, Object trackAddPair) {
        PlaylistTrackAdder.putTrackAddPair((androidx.collection.ArrayMap) trackBooleanMap, (Pair) trackAddPair);
    }
}
