package app.backup.constants;

public final class BackupConstants {

    /**
     * The type of the backup section that belongs to this device.
     */
    public static final String CURRENT_DEVICE = "current_device";

    private BackupConstants() {
    }
}
