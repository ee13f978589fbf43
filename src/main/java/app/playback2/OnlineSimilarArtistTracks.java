/*
 * TrackPlaceBase identified by an artist id. equals checks the exact class, then artistId, and
 * hashCode runs LongHashes over that id. So OnlineSimilarArtistTracks(5) equals another
 * OnlineSimilarArtistTracks(5) but not OnlineArtist(5), even though their hashes match.
 */
package app.playback2;

import app.feed.LongHashes;

public final class OnlineSimilarArtistTracks extends TrackPlaceBase {
    private final long artistId;

    public OnlineSimilarArtistTracks(long artistId) {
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
        if (!(obj instanceof OnlineSimilarArtistTracks)) {
            return false;
        }
        return this.artistId == ((OnlineSimilarArtistTracks) obj).artistId;
    }

    @Override
    public int hashCode() {
        return LongHashes.hash(this.artistId);
    }

    @Override
    public java.lang.String toString() {
        return "OnlineSimilarArtistTracks(artistId=" + this.artistId + ")";
    }
}
