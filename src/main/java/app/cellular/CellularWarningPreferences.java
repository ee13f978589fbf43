package app.cellular;

/**
 * The cellular-data warning settings with their write side.
 */
public interface CellularWarningPreferences extends CellularSettings {
    void setWarningEnabled(boolean enabled);

    void setLastShowTimestamp(long timestamp);
}
