package di;

import app.backup4.TrackBackupMapper;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ConfigFactory implements javax.inject.Provider {
    private final AppModule module;

    public ConfigFactory(AppModule module) {
        this.module = module;
    }

    public static ConfigFactory create(AppModule module) {
        return new ConfigFactory(module);
    }

    public static TrackBackupMapper provideConfig(AppModule module) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideConfig());
    }

    @Override
    public TrackBackupMapper get() {
        return provideConfig(module);
    }
}
