/*
 * Turns user events into a delayed drive backup. Each event, when backup is permitted and no save
 * is running, drops the pending timer and starts a new one-minute timer. When the timer fires, the
 * saveData completable from the injected BackupControllerApi runs. saveInProgress is set when the
 * timer fires and cleared after the save stream ends, so events that arrive during a save start no
 * new timer. setBackupSaveInteractor supplies the save source lazily, and it is only resolved when
 * a timer fires.
 */
package app.actions

import app.backup3.DriveBackupPermission
import app.resources.Logger
import backupcontroller.BackupControllerApi
import java.util.concurrent.TimeUnit

class DriveBackupManager(private val mSettings: DriveBackupPermission) : BackupManager {
    private val subscriptions = io.reactivex.disposables.CompositeDisposable()
    private var saveInteractorProvider: dagger.Lazy<BackupControllerApi>? = null
    /**
     * Written from the timer's scheduler thread and read on the thread that reports user events.
     */
    @Volatile
    private var saveInProgress = false
    override fun onUserEvent() {
        Logger.info("GoogleDriveApi", "count user event. Backup permission: " + mSettings.isDriveBackupPermitted() + " save in progress: " + saveInProgress)
        if (mSettings.isDriveBackupPermitted() && !saveInProgress) {
            // Disposing the pending timer restarts the countdown; for example, events at 0 s and
            // 40 s give a single backup at 100 s.
            subscriptions.clear()
            Logger.info("GoogleDriveApi", "add new timer subscription")
            // Backup one minute after the last user event; the flag is reset once the save completes
            subscriptions.add(
                io.reactivex.Observable
                    .timer(1, TimeUnit.MINUTES)
                    .flatMapCompletable { createBackup(it) }
                    .doAfterTerminate { clearSaveInProgress() }
                    .subscribe({ noOp() }, object : io.reactivex.functions.Consumer<Throwable> {
                        override fun accept(throwable: Throwable) {
                            Logger.error(this, Exception(throwable))
                        }
                    }))
        }
    }

    fun setBackupSaveInteractor(backupSaveInteractor: dagger.Lazy<BackupControllerApi>) {
        saveInteractorProvider = backupSaveInteractor
    }

    private fun createBackup(timer: Long): io.reactivex.CompletableSource? {
        Logger.debug("GoogleDriveApi", "createBackup")
        // Set before the save starts, so onUserEvent ignores events until doAfterTerminate clears
        // it.
        saveInProgress = true
        val saveInteractor =
            if (saveInteractorProvider == null) null else saveInteractorProvider!!.get()
        return if (saveInteractor == null) null else saveInteractor.saveData()
    }

    private fun clearSaveInProgress() {
        Logger.info("GoogleDriveApi", "change save in progress")
        saveInProgress = false
    }

    private fun noOp() {}

}
