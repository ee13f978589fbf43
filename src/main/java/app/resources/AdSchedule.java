package app.resources;

/**
 * When the last ad was shown.
 */
public interface AdSchedule {
    /**
     * Time of the last ad in milliseconds since the epoch.
     */
    long getLastAdTime();
}
