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
public final class ContentSourceFactory implements xl.a_2 {
    private final AppModule module;

    private final xl.a_2<Context> contextProvider;

    private final xl.a_2<TrackBackupMapper> configProvider;

    private final xl.a_2<BackupContentValues> resolverProvider;

    public ContentSourceFactory(AppModule module, xl.a_2<Context> contextProvider, xl.a_2<TrackBackupMapper> configProvider, xl.a_2<BackupContentValues> resolverProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.resolverProvider = resolverProvider;
    }

    public static ContentSourceFactory create(AppModule module, xl.a_2<Context> contextProvider, xl.a_2<TrackBackupMapper> configProvider, xl.a_2<BackupContentValues> resolverProvider) {
        return new ContentSourceFactory(module, contextProvider, configProvider, resolverProvider);
    }

    // AppModule uses the context twice, once for the track database and once for its content
    // resolver.
    public static BackupRepository<BackupInfo> provideContentSource(AppModule module, Context context, TrackBackupMapper mapper, BackupContentValues values) {
        return rk.b_2.e(module.provideContentSource(context, mapper, values));
    }

    @Override
    public BackupRepository<BackupInfo> get() {
        // configProvider supplies the TrackBackupMapper and resolverProvider the
        // BackupContentValues, whatever their names suggest.
        return provideContentSource(module, contextProvider.get(), configProvider.get(), resolverProvider.get());
    }
}
