/*
 * TrackPlaceBase identified by a music set id. equals compares only the class and musicSetId, and
 * hashCode runs LongHashes over the same id. So two OnlineMusicSet(9) objects are equal and land
 * in the same hash bucket.
 */
package app.playback2;

import app.feed.LongHashes;

public final class OnlineMusicSet extends TrackPlaceBase {
    private final long musicSetId;

    public OnlineMusicSet(long musicSetId) {
        super(null);
        this.musicSetId = musicSetId;
    }

    public final long getMusicSetId() {
        return this.musicSetId;
    }

    @Override
    public boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnlineMusicSet)) {
            return false;
        }
        return this.musicSetId == ((OnlineMusicSet) obj).musicSetId;
    }

    @Override
    public int hashCode() {
        return LongHashes.hash(this.musicSetId);
    }

    @Override
    public java.lang.String toString() {
        return "OnlineMusicSet(musicSetId=" + this.musicSetId + ")";
    }
}
