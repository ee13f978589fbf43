/*
 * Immutable PlaybackDuration that carries a length in milliseconds and is compared and hashed by
 * that value alone.
 */
package app.analytics.events;

import app.feed.LongHashes;

public final class SupportedPlaybackDuration extends PlaybackDuration {
  private final long durationMilliseconds;

  public final long getDurationMilliseconds() {
    return this.durationMilliseconds;
  }

  public SupportedPlaybackDuration(long durationMilliseconds) {
    super(null);
    this.durationMilliseconds = durationMilliseconds;
  }

  @Override
  public String toString() {
    return "SupportedPlaybackDuration(durationMilliseconds=" + this.durationMilliseconds + ")";
  }

  @Override
  public int hashCode() {
    return LongHashes.hash(this.durationMilliseconds);
  }

  @Override
  public boolean equals(Object other) {
    // The same reference is equal at once, and null or any other type fails instanceof; otherwise
    // two objects are equal when their milliseconds match, so 1500 equals 1500 but not 1501.
    if (this != other) {
      if (other instanceof SupportedPlaybackDuration) {
        SupportedPlaybackDuration that = (SupportedPlaybackDuration) other;
        return this.durationMilliseconds == that.durationMilliseconds;
      }

      return false;
    }

    return true;
  }
}
