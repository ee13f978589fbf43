/*
 * TrackPlaceBase identified by a playlist id. equals compares only the class and playlistId, and
 * hashCode runs LongHashes over the same id. So two separate OfflinePlaylist(7) objects are equal
 * and fall into the same hash bucket in sets and maps.
 */
package app.playback2;

import app.feed.LongHashes;

public final class OfflinePlaylist extends TrackPlaceBase {
    private final long playlistId;

    public OfflinePlaylist(long playlistId) {
        super(null);
        this.playlistId = playlistId;
    }

    public final long getPlaylistId() {
        return this.playlistId;
    }

    @Override
    public boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OfflinePlaylist)) {
            return false;
        }
        return this.playlistId == ((OfflinePlaylist) obj).playlistId;
    }

    @Override
    public int hashCode() {
        return LongHashes.hash(this.playlistId);
    }

    @Override
    public java.lang.String toString() {
        return "OfflinePlaylist(playlistId=" + this.playlistId + ")";
    }
}
