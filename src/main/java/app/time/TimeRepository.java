package app.time;

/**
 * Source of the current time.
 */
public interface TimeRepository {

    /**
     * Wall-clock time in seconds since the epoch.
     */
    long currentTimeInSeconds();

    /**
     * Wall-clock time in milliseconds since the epoch.
     */
    long elapsedRealtime();
}
