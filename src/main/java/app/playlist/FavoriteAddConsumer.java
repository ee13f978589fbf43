package app.playlist;

import app.audio.io.Pair2;

import cl.b_2;

/**
 * A stateless singleton; the private constructor keeps INSTANCE the only instance.
 */
public final class FavoriteAddConsumer implements b_2 {
    public static final FavoriteAddConsumer INSTANCE = new FavoriteAddConsumer();

    private FavoriteAddConsumer() {
    }

    @Override
    public final void a(Object obj, Object obj2) {
        PlaylistTrackAdder.putTrackAddPair((androidx.collection.a_2) obj, (Pair2) obj2);
    }
}
