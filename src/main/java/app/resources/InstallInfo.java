package app.resources;

/**
 * When the app was installed.
 */
public interface InstallInfo {
    /**
     * Install time in milliseconds since the epoch.
     */
    long getInstallTime();
}
