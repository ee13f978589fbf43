/*
 * Single-method listener that receives a Track through onTrackInfo.
 */
package app.dialog2;

import com.app.Track;

public interface TrackInfoListener {
    void onTrackInfo(Track track);
}
