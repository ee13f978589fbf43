/*
 * Declares the download-click callback and a static helper that fills in omitted trailing
 * arguments before forwarding the call to the listener.
 */
package app.playback;

import android.content.Context;

import com.app.Track;

import app.playback2.PlaybackSource;
import app.playback2.SourceSession;

public interface DownloadTrackListener {
    void clickedOnDownloadTrack(Track track, Context context, boolean asClientPlaylist, PlaybackSource source);

    public static final class DownloadTrackListenerDefaults {
        public static void clickedOnDownloadTrack(DownloadTrackListener listener, Track track, Context context, boolean asClientPlaylist, PlaybackSource source, int defaultsMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clickedOnDownloadTrack");
            } else {
                // Each mask bit marks one argument to replace. Bit 4 resets asClientPlaylist to
                // false, and bit 8 replaces source with SourceSession's current source. For
                // example, mask 12 replaces both, mask 4 only the flag, and all other bits have no
                // effect.
                if ((defaultsMask & 4) != 0) {
                    asClientPlaylist = false;
                }

                if ((defaultsMask & 8) != 0) {
                    source = SourceSession.INSTANCE.getSource();
                }

                listener.clickedOnDownloadTrack(track, context, asClientPlaylist, source);
            }
        }
    }
}
