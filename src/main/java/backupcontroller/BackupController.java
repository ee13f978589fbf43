package backupcontroller;

import android.app.Activity;

import java.util.List;

import app.backup4.BackupDevice;
import app.backup4.BackupInfo;
import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

/**
 * The cloud backup as the backup screen drives it: sign in, pick the sections (devices) to restore
 * from, restore them, then keep the library saved while sync is on.
 */
public interface BackupController extends BackupControllerApi {

    boolean isSyncEnabled();

    void disableSync();

    Completable authorize(Activity activity);

    Single<List<BackupDevice>> loadSections();

    /**
     * Restores the data of the given sections into the library and turns sync on. Emits the first
     * restored item, or completes empty when there was nothing to restore.
     */
    Maybe<BackupInfo> syncSections(List<BackupDevice> sections);
}
