/*
 * Produces a PermissionCheck for injection. get() pulls a PermissionPreference from its provider
 * and hands it, with the stored HelperModule, to the static providePermissionCheck. That method
 * calls the module's providePermissionCheck and null-checks the result. MusicSourceFactory and
 * PlayingTracklistUpdaterFactory accept this type as an input.
 */
package app.di3;

import app.cache.PermissionCheck;
import app.cache.PermissionPreference;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Turns a PermissionPreference into a PermissionCheck using HelperModule.providePermissionCheck.
 */
public final class PermissionCheckFactory implements Provider<PermissionCheck> {
    private final HelperModule module;
    private final Provider<PermissionPreference> settingsProvider;
    public PermissionCheckFactory(HelperModule module, Provider<PermissionPreference> settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }
    public static PermissionCheckFactory create(HelperModule module, Provider<PermissionPreference> settingsProvider) {
        return new PermissionCheckFactory(module, settingsProvider);
    }
    public static PermissionCheck providePermissionCheck(HelperModule module, PermissionPreference settings) {
        // A null from the module throws NullPointerException rather than propagating to consumers.
        return Preconditions.checkNotNullFromProvides(module.providePermissionCheck(settings));
    }
    @Override
    public PermissionCheck get() {
        return providePermissionCheck(module, settingsProvider.get());
    }
}
