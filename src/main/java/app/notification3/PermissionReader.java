package app.notification3;

/**
 * Read side of the foreground-streaming notification permission.
 */
public interface PermissionReader {
    boolean isPermissionGranted();
}
