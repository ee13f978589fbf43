/*
 * Drives the cloud backup through four collaborators: a permission flag that serves as the sync
 * switch, the cloud provider, the library repository and a network check. authorize and saveData
 * fail with DriveConnectAction when the device is offline, and only then connect or upload.
 * loadSections gathers the provider's sections into one list. syncSections pulls the chosen
 * sections, applies them to the database and, if nothing failed, sets the flag that isSyncEnabled
 * reads. That flag is the only state, and it lives in the permission writer, not in this object.
 */
package backupcontroller;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.Callable;

import app.audio.io.NetworkConnectionRepository;
import app.backup2.BackupProvider;
import app.backup2.BackupRepository;
import app.backup2.DriveConnectAction;
import app.backup3.DriveBackupPermission;
import app.backup4.BackupDevice;
import app.backup4.BackupInfo;
import app.sync.SyncConfig;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.Function;

/**
 * Joins the cloud (provider) and the library database (repository). Sync is on once a restore
 * has finished, and stays on until disableSync.
 */
public class BackupControllerImpl implements BackupController {

    /**
     * Holds the sync on/off state for this class; the class keeps no flag of its own.
     */
    private final DriveBackupPermission.DriveBackupPermissionWriter permission;
    private final BackupProvider<BackupInfo, BackupDevice> provider;
    private final BackupRepository<BackupInfo> repository;
    private final NetworkConnectionRepository network;

    public BackupControllerImpl(DriveBackupPermission.DriveBackupPermissionWriter permission,
                                BackupProvider<BackupInfo, BackupDevice> provider,
                                BackupRepository<BackupInfo> repository,
                                NetworkConnectionRepository network) {
        this.permission = permission;
        this.provider = provider;
        this.repository = repository;
        this.network = network;
    }

    @Override
    public boolean isSyncEnabled() {
        return permission.isDriveBackupPermitted();
    }

    @Override
    public void disableSync() {
        permission.setDriveBackupPermitted(false);
    }

    @Override
    public Completable authorize(final Activity activity) {
        // defer delays the provider.connect call until checkNetwork has completed, so nothing is
        // started on the provider when the device is offline.
        return checkNetwork().andThen(Completable.defer(new Callable<CompletableSource>() {
            @Override
            public CompletableSource call() {
                return provider.connect(activity);
            }
        }));
    }

    @Override
    public Single<List<BackupDevice>> loadSections() {
        // An empty listing gives an empty list, not an error.
        return provider.listBackups().toList();
    }

    @Override
    public Maybe<BackupInfo> syncSections(List<BackupDevice> sections) {
        // All restored items are collected before the database sees them, so applyBackup gets the
        // whole set in one call; a provider error skips the database step.
        return provider.restore(sections)
                .toList()
                .flatMapMaybe(new Function<List<BackupInfo>, MaybeSource<BackupInfo>>() {
                    @Override
                    public MaybeSource<BackupInfo> apply(List<BackupInfo> items) {
                        return repository.applyBackup(items);
                    }
                })
                .doOnEvent(new BiConsumer<BackupInfo, Throwable>() {
                    @Override
                    public void accept(BackupInfo info, Throwable error) {
                        // doOnEvent also fires with a null error on empty completion, so sync is
                        // switched on even when there was nothing to restore; after an error the
                        // flag is left as it was.
                        if (error == null) {
                            permission.setDriveBackupPermitted(true);
                        }
                    }
                });
    }

    /**
     * Reads the whole library and writes it to this device's section (SyncConfig.baseName).
     */
    @Override
    public Completable saveData() {
        // When offline the library is not read at all; otherwise every item is gathered and
        // uploaded in one call.
        return checkNetwork().andThen(repository.fetchBackup()
                .toList()
                .flatMapCompletable(new Function<List<BackupInfo>, CompletableSource>() {
                    @Override
                    public CompletableSource apply(List<BackupInfo> items) {
                        return provider.backup(items, SyncConfig.baseName);
                    }
                }));
    }

    private Completable checkNetwork() {
        // Deferred so the connection state is read at each subscription, not once when the
        // Completable is built.
        return Completable.defer(new Callable<CompletableSource>() {
            @Override
            public CompletableSource call() {
                return network.isConnected()
                        ? Completable.complete()
                        : Completable.error(new DriveConnectAction("network_error"));
            }
        });
    }
}
