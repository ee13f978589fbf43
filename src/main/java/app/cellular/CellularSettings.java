package app.cellular;

/**
 * Read side of the cellular-data warning: whether it is on and when it was last shown.
 */
public interface CellularSettings {
    boolean isWarningEnabled();

    long getLastShowTimestamp();
}
