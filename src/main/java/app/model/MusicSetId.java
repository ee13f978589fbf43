/*
 * Value type for a music set's long id: equality compares only the id, and hashCode uses
 * LongHashes.hash on the same id, so equal objects hash alike.
 */
package app.model;

import app.feed.LongHashes;

public final class MusicSetId extends MusicSetParam {
    private final long musicSetId;

    public MusicSetId(long musicSetId) {
        super(null);
        this.musicSetId = musicSetId;
    }

    public final long getMusicSetId() {
        return musicSetId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof MusicSetId)) {
            return false;
        } else {
            MusicSetId that = (MusicSetId) other;
            return this.musicSetId == that.musicSetId;
        }
    }

    @Override
    public int hashCode() {
        return LongHashes.hash(this.musicSetId);
    }

    @Override
    public String toString() {
        return "MusicSetId(musicSetId=" + this.musicSetId + ")";
    }
}
