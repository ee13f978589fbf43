/*
 * TrackPlaceBase identified by a genre id. equals compares only the class and genreId, and
 * hashCode runs LongHashes over the same id. So two OnlineGenre(12) objects are equal and hash
 * alike.
 */
package app.playback2;

import app.feed.LongHashes;

public final class OnlineGenre extends TrackPlaceBase {
    private final long genreId;

    public OnlineGenre(long genreId) {
        super(null);
        this.genreId = genreId;
    }

    public final long getGenreId() {
        return this.genreId;
    }

    @Override
    public boolean equals(java.lang.Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OnlineGenre)) {
            return false;
        }
        return this.genreId == ((OnlineGenre) obj).genreId;
    }

    @Override
    public int hashCode() {
        return LongHashes.hash(this.genreId);
    }

    @Override
    public java.lang.String toString() {
        return "OnlineGenre(genreId=" + this.genreId + ")";
    }
}
