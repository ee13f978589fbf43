package di;

import app.backup4.TrackBackupMapper;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ConfigFactory implements xl.a_2 {
    private final AppModule module;

    public ConfigFactory(AppModule module) {
        this.module = module;
    }

    public static ConfigFactory create(AppModule module) {
        return new ConfigFactory(module);
    }

    public static TrackBackupMapper provideConfig(AppModule module) {
        return rk.b_2.e(module.provideConfig());
    }

    @Override
    public TrackBackupMapper get() {
        return provideConfig(module);
    }
}
