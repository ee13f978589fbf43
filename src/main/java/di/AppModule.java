/*
 * Factory methods that wire the Drive backup graph. A DriveBackupProvider acts as the backup
 * provider, and a DriveBackupManager over the track database and content resolver acts as the
 * content repository. Both feed a BackupControllerImpl, which is also handed out under the
 * BackupControllerApi type.
 */
package di;

import android.content.Context;

import app.audio.io.NetworkConnectionRepository;
import app.audio.io.TrackDatabase;
import app.backup2.BackupContentValues;
import app.backup2.BackupProvider;
import app.backup2.BackupRepository;
import app.backup2.DriveBackupManager;
import app.backup2.DriveBackupProvider;
import app.backup3.DriveBackupPermission;
import app.backup4.BackupDevice;
import app.backup4.BackupInfo;
import app.backup4.TrackBackupMapper;
import backupcontroller.BackupController;
import backupcontroller.BackupControllerApi;
import backupcontroller.BackupControllerImpl;

public class AppModule {

    /**
     * Returns the given controller object unchanged under its API type.
     */
    BackupControllerApi provideRepository(BackupController repository) {
        return repository;
    }

    /**
     * Returns the given DriveBackupProvider unchanged under the generic BackupProvider type.
     */
    BackupProvider<BackupInfo, BackupDevice> provideSource(DriveBackupProvider source) {
        return source;
    }

    BackupRepository<BackupInfo> provideContentSource(Context context,
                                                      TrackBackupMapper mapper,
                                                      BackupContentValues values
    ) {
        // The track database comes from TrackDatabase.getInstance with this context rather than
        // from a parameter.
        return new DriveBackupManager(
                TrackDatabase.getInstance(context),
                mapper,
                context.getContentResolver(),
                values);
    }

    DriveBackupProvider provideDataSourceImpl() {
        return new DriveBackupProvider();
    }

    TrackBackupMapper provideConfig() {
        return new TrackBackupMapper();
    }

    BackupController provideController(
            BackupProvider<BackupInfo, BackupDevice> provider,
            BackupRepository<BackupInfo> source,
            DriveBackupPermission.DriveBackupPermissionWriter storeManager,
            NetworkConnectionRepository networkConnectionHandler
    ) {
        // The constructor takes the permission writer first, then provider, repository and network
        // repository, which differs from this method's parameter order.
        return new BackupControllerImpl(storeManager, provider, source, networkConnectionHandler);
    }
}
