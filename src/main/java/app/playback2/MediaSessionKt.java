package app.playback2;

import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

public final class MediaSessionKt {
    public static final boolean isMediaKeyCode(int keyCode) {
        return isTransportKeyCode(keyCode);
    }

    public static final void bindSession(MediaSessionConnector connector, MusicQueueManager manager) {
        configureConnector(connector, manager);
    }

    /**
     * Android KeyEvent codes: 87 next, 88 previous, 89 rewind, 126 play, 127 pause. Play/pause
     * toggle, stop and fast-forward are not matched.
     */
    private static final boolean isTransportKeyCode(int keyCode) {
        switch (keyCode) {
            case 87:
            case 88:
            case 89:
            case 126:
            case 127:
                return true;
            default:
                return false;
        }
    }

    /**
     * The queue navigator and the queue editor both come from the same manager.
     */
    private static final void configureConnector(MediaSessionConnector connector, MusicQueueManager manager) {
        connector.setQueueNavigator(manager.getQueueNavigator());
        connector.setQueueEditor(manager.getQueueEditor());
    }
}
