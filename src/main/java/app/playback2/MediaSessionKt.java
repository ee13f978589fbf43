/*
 * Two public entry points, each delegating to a private helper. isMediaKeyCode reports whether a
 * key code is one of five matched media keys. bindSession hands a MusicQueueManager's queue
 * navigator and queue editor to an ExoPlayer MediaSessionConnector.
 */
package app.playback2;

import android.view.KeyEvent;

import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

public final class MediaSessionKt {
    public static final boolean isMediaKeyCode(int keyCode) {
        return isTransportKeyCode(keyCode);
    }

    public static final void bindSession(MediaSessionConnector connector, MusicQueueManager manager) {
        configureConnector(connector, manager);
    }

    /**
     * Play/pause toggle, stop and fast-forward are not matched.
     */
    private static final boolean isTransportKeyCode(int keyCode) {
        switch (keyCode) {
            // Example: KEYCODE_MEDIA_NEXT returns true, while KEYCODE_VOLUME_UP falls to default
            // and returns false.
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                return true;
            default:
                return false;
        }
    }

    private static final void configureConnector(MediaSessionConnector connector, MusicQueueManager manager) {
        // Both come from the same manager. Calling bindSession again replaces the navigator and
        // editor set before.
        connector.setQueueNavigator(manager.getQueueNavigator());
        connector.setQueueEditor(manager.getQueueEditor());
    }
}
