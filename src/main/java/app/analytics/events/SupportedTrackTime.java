/*
 * Immutable TrackTime that carries a position in milliseconds and is compared and hashed by that
 * value alone.
 */
package app.analytics.events;

import app.feed.LongHashes;

public final class SupportedTrackTime extends TrackTime {
  private final long trackTimeMilliseconds;

  public final long getTrackTimeMilliseconds() {
    return this.trackTimeMilliseconds;
  }

  public SupportedTrackTime(long trackTimeMilliseconds) {
    super(null);
    this.trackTimeMilliseconds = trackTimeMilliseconds;
  }

  @Override
  public String toString() {
    return "SupportedTrackTime(trackTimeMilliseconds=" + this.trackTimeMilliseconds + ")";
  }

  @Override
  public int hashCode() {
    return LongHashes.hash(this.trackTimeMilliseconds);
  }

  @Override
  public boolean equals(Object other) {
    // The same reference is equal at once, and null or any other type fails instanceof; otherwise
    // two objects are equal when their milliseconds match, so 2000 equals 2000 but not 2001.
    if (this != other) {
      if (other instanceof SupportedTrackTime) {
        SupportedTrackTime that = (SupportedTrackTime) other;
        return this.trackTimeMilliseconds == that.trackTimeMilliseconds;
      }

      return false;
    }

    return true;
  }
}
