/*
 * RxJava Function that casts each emitted value to Long and maps it to a backup action for the
 * held DriveBackupManager.
 */
package app.actions;

import io.reactivex.functions.Function;

public final class LongMapper implements Function {

    public final DriveBackupManager receiver;

    public LongMapper(DriveBackupManager target) {
        this.receiver = target;
    }

    @Override
    public final Object apply(Object value) {
        // A value that is not a Long fails here with ClassCastException.
        return DriveBackupManager.createBackupAction(this.receiver, ((Long) value));
    }
}
