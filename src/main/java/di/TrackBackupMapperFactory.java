/*
 * Supplies a TrackBackupMapper from AppModule.provideConfig with no other dependencies. get() and
 * the static provideTrackBackupMapper both reduce to that one module call.
 */
package di;

import app.backup4.TrackBackupMapper;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class TrackBackupMapperFactory implements javax.inject.Provider {
    private final AppModule module;

    public TrackBackupMapperFactory(AppModule module) {
        this.module = module;
    }

    public static TrackBackupMapperFactory create(AppModule module) {
        return new TrackBackupMapperFactory(module);
    }

    public static TrackBackupMapper provideTrackBackupMapper(AppModule module) {
        // The module is called anew every time, and a null result throws a NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideConfig());
    }

    @Override
    public TrackBackupMapper get() {
        return provideTrackBackupMapper(module);
    }
}
