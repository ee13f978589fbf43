package app.actions

import app.backup3.DriveBackupPermission
import app.resources.Logger
import backup.BackupSaveInteractor
import java.util.concurrent.TimeUnit

/**
 * Backup runs only while Drive backup is permitted, and a pending timer is never replaced while a
 * save is running.
 */
class DriveBackupManager(private val mSettings: DriveBackupPermission) : BackupManager {
    private val subscriptions = al.a_2()
    private var saveInteractorProvider: pk.a_2<BackupSaveInteractor>? = null
    private var saveInProgress = false
    override fun onUserEvent() {
        Logger.info("GoogleDriveApi", "count user event. Backup permission: " + mSettings.isDriveBackupPermitted() + " save in progress: " + saveInProgress)
        if (mSettings.isDriveBackupPermitted() && !saveInProgress) {
            subscriptions.e()
            Logger.info("GoogleDriveApi", "add new timer subscription")
            // Backup one minute after the last user event; the flag is reset once the save completes
            subscriptions.b(
                wk.n_2
                    .z0(1, TimeUnit.MINUTES)
                    .T { createBackup(it) }
                    .l { clearSaveInProgress() }
                    .A({ noOp() }, object : cl.e_2<Throwable> {
                        override fun accept(throwable: Throwable) {
                            // Save errors are only logged; the next user event can schedule
                            // another attempt.
                            Logger.error(this, Exception(throwable))
                        }
                    }))
        }
    }

    fun setBackupSaveInteractor(backupSaveInteractor: pk.a_2<BackupSaveInteractor>) {
        saveInteractorProvider = backupSaveInteractor
    }

    private fun createBackup(timer: Long): wk.e_2? {
        Logger.debug("GoogleDriveApi", "createBackup")
        // Set when the timer fires, so user events during the save do not schedule a second one.
        saveInProgress = true
        val saveInteractor =
            if (saveInteractorProvider == null) null else saveInteractorProvider!!.get()
        // Yields null when no provider was set or it supplied no interactor.
        return if (saveInteractor == null) null else saveInteractor.save()
    }

    private fun clearSaveInProgress() {
        Logger.info("GoogleDriveApi", "change save in progress")
        saveInProgress = false
    }

    private fun noOp() {}

}
