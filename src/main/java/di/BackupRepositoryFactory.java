/*
 * Builds the local BackupRepository<BackupInfo> from a context, a TrackBackupMapper and
 * BackupContentValues. It passes the three to AppModule.provideContentSource. Each get() resolves
 * all three again. The class implements the raw Provider, with rawtypes and unchecked warnings
 * silenced, so its typed get() is seen as Object through a plain Provider reference.
 */
package di;

import android.content.Context;

import app.backup2.BackupContentValues;
import app.backup2.BackupRepository;
import app.backup4.BackupInfo;
import app.backup4.TrackBackupMapper;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class BackupRepositoryFactory implements javax.inject.Provider {
    private final AppModule module;

    // Called on every get(), so the context used is whatever the provider gives at that time.
    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<TrackBackupMapper> configProvider;

    private final javax.inject.Provider<BackupContentValues> resolverProvider;

    // Keeps the providers unresolved, so no context or mapper is needed until the first get().
    public BackupRepositoryFactory(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<TrackBackupMapper> configProvider, javax.inject.Provider<BackupContentValues> resolverProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.resolverProvider = resolverProvider;
    }

    public static BackupRepositoryFactory create(AppModule module, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<TrackBackupMapper> configProvider, javax.inject.Provider<BackupContentValues> resolverProvider) {
        return new BackupRepositoryFactory(module, contextProvider, configProvider, resolverProvider);
    }

    // AppModule uses the context twice, once for the track database and once for its content
    // resolver.
    public static BackupRepository<BackupInfo> provideBackupRepository(AppModule module, Context context, TrackBackupMapper mapper, BackupContentValues values) {
        // A null repository from the module is turned into a NullPointerException at this point.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideContentSource(context, mapper, values));
    }

    @Override
    public BackupRepository<BackupInfo> get() {
        // configProvider supplies the TrackBackupMapper and resolverProvider the
        // BackupContentValues, whatever their names suggest.
        return provideBackupRepository(module, contextProvider.get(), configProvider.get(), resolverProvider.get());
    }
}
