package di;

import app.backup2.DriveBackupProvider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class DataSourceFactory implements javax.inject.Provider {
    private final AppModule module;

    public DataSourceFactory(AppModule module) {
        this.module = module;
    }

    public static DataSourceFactory create(AppModule module) {
        return new DataSourceFactory(module);
    }

    public static DriveBackupProvider provideDataSource(AppModule module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideDataSourceImpl());
    }

    @Override
    public DriveBackupProvider get() {
        return provideDataSource(module);
    }
}
