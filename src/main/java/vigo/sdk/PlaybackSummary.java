package vigo.sdk;

/**
 * What a playback left behind for the rating rules: how often it buffered, how long the last
 * buffering lasted and when the playback started (elapsedRealtime, 0 when unknown).
 */
class PlaybackSummary {
    final int bufferCount;
    final long bufferTime;
    private final long startTime;

    PlaybackSummary(int bufferCount, long bufferTime, long startTime) {
        this.bufferCount = bufferCount;
        this.bufferTime = bufferTime;
        this.startTime = startTime;
    }

    /** A summary with no playback behind it: nothing buffered, start unknown. */
    PlaybackSummary(int bufferCount, long bufferTime) {
        this(bufferCount, bufferTime, 0L);
    }

    long getStartTime() {
        return startTime;
    }
}
