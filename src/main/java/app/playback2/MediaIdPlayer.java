package app.playback2;

import android.os.Bundle;

public interface MediaIdPlayer {
    void playMediaId(String mediaId, Bundle extras);

    /** Plays with no extras, as Kotlin callers omit the default argument. */
    default void playMediaId(String mediaId) {
        playMediaId(mediaId, null);
    }

    final class DefaultImpls {
        /**
         * Kotlin default-argument bridge: bit 2 of mask marks extras as omitted and passes null;
         * mediaId has no default, and a non-null handler is rejected.
         */
        public static void playMediaId(MediaIdPlayer player, String mediaId, Bundle extras, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: playMediaId");
            }
            if ((mask & 2) != 0) {
                extras = (Bundle) null;
            }
            player.playMediaId(mediaId, extras);
        }
    }
}
