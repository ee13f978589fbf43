/*
 * Media scanner callback that scans one path once connected and disconnects when that path's scan
 * completes. setConnection must be called before connect, as ToolUtils.scanMediaFile does, or no
 * scan starts.
 */
package app.resources;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

    MediaScannerConnection connection;
    String path;

    public MediaScanClient(String path) {
        this.path = path;
    }

    public void setConnection(MediaScannerConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onMediaScannerConnected() {
        if (connection != null) {
            if (connection.isConnected()) {
                connection.scanFile(path, null);
            }
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (path.equals(this.path)) {
            connection.disconnect();
        }
    }
}
