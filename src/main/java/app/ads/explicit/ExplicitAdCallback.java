package app.ads.explicit;

/**
 * Times are in milliseconds; a last shown time of 0 is read as never shown.
 */
public interface ExplicitAdCallback {

    /**
     * Get last time on ad show in milliseconds.
     */
    long getLastShownTime();

    /**
     * Set a new last time on ad show in milliseconds.
     */
    void markShown(long time);
}
