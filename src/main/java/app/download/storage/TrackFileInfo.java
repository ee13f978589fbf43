/*
 * Wraps a Track with the facts needed to name its download file: its id, its title, an encryption
 * test and a mutable flag.
 */
package app.download.storage;

import com.app.Track;

public class TrackFileInfo {

    private final Track track;
    /**
     * Defaults to false until setFlagged is called; MimeTypeResolver reads it only when
     * isEncrypted is true.
     */
    private boolean flagged;

    public TrackFileInfo(Track track) {
        this.track = track;
    }

    public String getId() {
        return String.valueOf(track.getTrackId());
    }

    public String getTitle() {
        return track.getFullTitle();
    }

    public boolean isEncrypted() {
        // True when the track's constraint rules intersect the value 2.
        return track.getConstraintRules().intersects(2);
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean isFlagged) {
        flagged = isFlagged;
    }
}
