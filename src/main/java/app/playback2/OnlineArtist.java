/*
 * TrackPlaceBase identified by an artist id. equals compares only the class and artistId, and
 * hashCode runs LongHashes over the same id. So OnlineArtist(5) equals another OnlineArtist(5) but
 * never an OnlineSimilarArtistTracks(5).
 */
package app.playback2;

import app.feed.LongHashes;

public final class OnlineArtist extends TrackPlaceBase {
    private final long artistId;

    public OnlineArtist(long artistId) {
        super(null);
        this.artistId = artistId;
    }

    public final long getArtistId() {
        return this.artistId;
    }

    @Override
    public boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnlineArtist)) {
            return false;
        }
        return this.artistId == ((OnlineArtist) obj).artistId;
    }

    @Override
    public int hashCode() {
        return LongHashes.hash(this.artistId);
    }

    @Override
    public java.lang.String toString() {
        return "OnlineArtist(artistId=" + this.artistId + ")";
    }
}
