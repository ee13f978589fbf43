/*
 * Provider that takes a Context from its provider on each get and asks AppServices for the
 * BackupManager, which is the App's main settings object.
 */
package app.modules;

import android.content.Context;

import app.actions.BackupManager;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class BackupManagerFactory implements Provider {
    private final AppServices service;
    private final Provider<Context> contextProvider;

    public BackupManagerFactory(AppServices appServices, Provider<Context> contextProvider) {
        this.service = appServices;
        this.contextProvider = contextProvider;
    }

    @Override // providers.Provider
    public BackupManager get() {
        return provideBackupManager(this.service, this.contextProvider.get());
    }

    public static BackupManager provideBackupManager(AppServices appServices, Context context) {
        // checkNotNull turns a null main settings object into a NullPointerException.
        return Preconditions.checkNotNull(appServices.getBackupManager(context));
    }
}
