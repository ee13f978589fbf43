package app.backup2;

/**
 * A failed step of the cloud backup. The message is the step's error code ("drive_api_connect",
 * "network_error", ...), which BackupPresenter turns into the text shown to the user.
 */
public class DriveConnectAction extends Exception {

    public DriveConnectAction(String code) {
        super(code);
    }
}
